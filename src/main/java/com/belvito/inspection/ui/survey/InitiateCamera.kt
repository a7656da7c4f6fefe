package com.belvito.inspection.ui.survey

import com.belvito.inspection.repo.pojo.survey.Question
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo

/**
 * question and belreVelInstanceInfo default to null, even when isStartingCamera is true.
 */
data class InitiateCamera(
    val isStartingCamera: Boolean = false,
    val question: Question? = null,
    val belreVelInstanceInfo: List<BelreVelInstanceInfo>? = null
)
