/*
 * Holds a survey definition with its company, vehicle category, version, active flag and nested
 * Survey.
 */
package com.belvito.inspection.repo.pojo.survey

data class SurveyInfo(
    val case_type: String,
    val company_id: String,
    val company_name: String,
    val is_active: Boolean,
    val name: String,
    val survey: Survey,
    val survey_id: Int,
    val vehicle_category: String,
    val version: String
)
