/*
 * Wraps one mutable size value, which a Question carries as its optional checks.
 */
package com.belvito.inspection.repo.pojo.survey

data class SurveyChecks(var size:Int)
