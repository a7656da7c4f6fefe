/*
 * Declares the closed set of outcomes a survey screen operation can report. Because SurveyResult
 * is sealed, all subtypes are declared here, so a `when` over it can be exhaustive without an else
 * branch. Outcomes with no payload are singleton objects, and the rest are data classes with value
 * equality.
 */
package com.belvito.inspection.ui.survey

import android.os.Bundle
import android.view.View
import com.belvito.inspection.repo.pojo.survey.Question
import com.belvito.inspection.repo.pojo.survey.QuestionInfo

sealed class SurveyResult {
    /**
     * Nothing ties a non-null error to a null destination or bundle, so one result may carry both.
     * isReturningBackToHome is false unless set.
     */
    data class OnNextClickResult(
        val destination: androidx.navigation.fragment.FragmentNavigator.Destination?,
        val bundle: Bundle?,
        val error: String?,
        val isReturningBackToHome: Boolean = false
    ) : SurveyResult()

    data class ErrorWithState(
        val message: String = "",
        val errorType: SurveyMode = SurveyMode.NORMAL
    ) : SurveyResult()

    data class FetchSurveyResult(
        val listOfQuestions: QuestionInfo,
        val index: Int,
        val success: Boolean,
        val error: String?,
        val vehicleCategory: String?,
        val isLastSection: Boolean
    ) : SurveyResult()

    /**
     * startCamera and elapsedTimeForScreen are var, so they can be reassigned after construction,
     * which also changes equals and hashCode.
     */
    data class InitialiseSurveyScreenResult(
        val success: Boolean,
        val error: String?,
        val parentLayout: View,
        var startCamera: InitiateCamera?,
        var elapsedTimeForScreen: Double,
        val gridImageView: GridImageState
    ) : SurveyResult()

    object DismissResult : SurveyResult()

    data class ShowClickedImagesResult(
        val imagePaths: ArrayList<Any>,
        val bundle: Bundle?,
        val container_id: Int
    ) : SurveyResult()

    object ResetResult : SurveyResult()

    object RetryResult : SurveyResult()

    data class SavingInputResult(
        val errorMsg: String,
        val viewID: Int
    ) : SurveyResult()

    data class ShowGuideDialog(val question: Question, val vehicleCategory: String) :
        SurveyResult()

    data class RenderGuidedSeqImagesResult(var filePaths: ArrayList<Any> = ArrayList()) :
        SurveyResult()

    data class StartCameraResult(val startCamera: InitiateCamera) : SurveyResult()
}
