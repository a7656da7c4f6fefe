/*
 * Holds the survey screen's state in read-only fields, each with a default, so SurveyViewState()
 * is a starting state and copy derives each update.
 */
package com.belvito.inspection.ui.survey

import android.view.View
import com.belvito.inspection.repo.pojo.survey.QuestionInfo

data class SurveyViewState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
    val surveyData: QuestionInfo? = null,
    val surveyIndex: Int = -1,
    val parentLayout: View? = null,
    val elapsedTimeForScreen: Double = 0.0,
    val vehicleCategory: String? = null,
    val lastEventTriggered: String = "",
    val isLastSection: Boolean = false

)
