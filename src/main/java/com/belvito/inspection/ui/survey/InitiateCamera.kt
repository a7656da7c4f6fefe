package com.belvito.inspection.ui.survey

import com.belvito.inspection.repo.pojo.survey.Question
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo

/**
 * question and belreVelInstanceInfo default to null, even when startingCamera is true.
 */
data class InitiateCamera(
    val startingCamera: Boolean = false,
    val question: Question? = null,
    val belreVelInstanceInfo: List<BelreVelInstanceInfo>? = null
)
