/*
 * Pairs a validity flag for saved responses with their questions.
 */
package com.belvito.inspection.ui.survey

import com.belvito.inspection.repo.pojo.survey.Question

internal data class ResultForSavedResponses(
    val isValidResponse: Boolean,
    val questionList: List<Question>
)
