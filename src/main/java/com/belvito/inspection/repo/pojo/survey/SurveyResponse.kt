/*
 * Pairs a nullable text with the untyped list held in url.
 */
package com.belvito.inspection.repo.pojo.survey

data class SurveyResponse(
    var text: String?,
    var url: List<Any>
)
