/*
 * Groups the questions of one subject, identified by subject and subject_code, along with its
 * display type.
 */
package com.belvito.inspection.repo.pojo.survey

data class QuestionInfo(
    val auto_qc_applicable: Boolean,
    val display_type: String,
    var questions: List<Question>,
    val subject: String,
    val subject_code: String
)
