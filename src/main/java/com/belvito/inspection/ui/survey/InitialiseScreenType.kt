/*
 * Defines the closed set of survey actions as a sealed class, so a when over SurveyAction can
 * cover every case without an else branch. Each action is a data class that only carries its
 * inputs, such as indexes, case ids, view ids, file paths or a signature bitmap. Actions compare
 * by value.
 */
package com.belvito.inspection.ui.survey

import android.graphics.Bitmap
import com.belvito.inspection.repo.pojo.survey.Question
import com.belvito.inspection.repo.pojo.survey.QuestionInfo

sealed class SurveyAction {
    data class InitialiseSurveyScreen(val surveyIndex: Int, val questionInfo: QuestionInfo) :
        SurveyAction()

    data class FetchSurveyData(
        val index: Int,
        val caseId: String,
        val params: HashMap<String, String>
    ) :
        SurveyAction()

    /**
     * The params and signatureFilePaths maps are held by reference, so later changes to them are
     * seen through this action.
     */
    data class ChangeFragment(
        val fragmentNavigator: androidx.navigation.fragment.FragmentNavigator,
        val params: HashMap<String, String>,
        val signatureFilePaths: HashMap<String, List<Any>>,
        val elapsedTime: Double,
        val type: SurveyDestination
    ) :
        SurveyAction()

    /**
     * The question is nullable, so a capture result can be delivered without a Question attached.
     */
    data class ImageCaptureComplete(
        val promptToFilePath: Map<String, List<Any>>,
        val question: Question?
    ) : SurveyAction()

    /**
     * questionInfo defaults to null, so the sequence can be started without passing question info.
     */
    data class InitiateGuidedSequence(val questionInfo: QuestionInfo? = null) :
        SurveyAction()

    data class ShowClickedImages(
        val filePaths: ArrayList<Any>,
        val currentSurveyIndex: Int,
        val containerId: Int
    ) : SurveyAction()

    data class ClickEvent(val viewId: Int) : SurveyAction()

    data class ShowGuideEvent(val question: Question, val vehicleCategory: String) :
        SurveyAction()

    data class SelectionEvent(val viewId: Int, val itemPosition: Int, val itemValue: String) :
        SurveyAction()

    /**
     * The containerViewId is nullable, unlike the Int view ids in the other actions.
     */
    data class ShowSignature(
        val promptCode: String,
        val filePath: String,
        val case_id: String,
        val containerViewId: Int?
    ) : SurveyAction()

    data class SaveSignatureToDevice(
        val signature: Bitmap,
        val viewID: Int,
        val caseId: String,
        val promptCode: String
    ) : SurveyAction()
}
