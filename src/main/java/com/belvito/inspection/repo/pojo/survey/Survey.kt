/*
 * Top-level survey whose JSON questions array holds per-subject QuestionInfo groups rather than
 * single questions.
 */
package com.belvito.inspection.repo.pojo.survey

import com.google.gson.annotations.SerializedName

data class Survey(
    @SerializedName("questions")
    var questions: List<QuestionInfo>
)
