/*
 * Pairs a count with a list of SurveyInfo entries for a survey listing.
 */
package com.belvito.inspection.repo.pojo.survey

data class SurveyData (
    val count: Int,
    val surveys: List<SurveyInfo>
)
