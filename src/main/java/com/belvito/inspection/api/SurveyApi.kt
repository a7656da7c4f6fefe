/*
 * Connects the survey screen to SurveyModel: it loads a survey definition, builds the screen
 * layout for its questions, and turns questions into capture requests for the camera library.
 * Layout building takes a separate interrupted path when the first question is a guided image, and
 * records the ids of the views found there in a GridImageState for later updates. Image and video
 * requests both ask drawableForPrompt for a drawable from the question prompt and the last colour
 * code. Layout building, survey lookup, case upload and survey deletion run on Dispatchers.IO.
 */
package com.belvito.inspection.api

import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvito.inspection.model.SurveyModel
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.repo.pojo.survey.Question
import com.belvito.inspection.repo.pojo.survey.QuestionInfo
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.survey.GridImageState
import com.belvito.inspection.ui.survey.SurveyResult.InitialiseSurveyScreenResult
import com.belvito.inspection.ui.survey.SurveyViewModel
import com.belvito.inspection.ui.survey.UserInput
import io.belvito.rzcameraandroid.capture.Orientation
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Keeps no mutable state of its own; methods work only on their arguments and the two
 * collaborators.
 */
class SurveyApi constructor(val surveyModel: SurveyModel, val workManagerAPI: WorkManagerAPI) {

    suspend fun getSurveyLayout(
        surveyViewModel: SurveyViewModel,
        _caseId: Int,
        listOfQuestions: QuestionInfo
    ): Result<InitialiseSurveyScreenResult> {

        return withContext(Dispatchers.IO) {

            val initialLayout: LinearLayout
            var recyclerId: Int = -1
            var gridId: Int = -1
            var saveButtonId: Int = -1
            val interrupted: Boolean
            // Reads questions[0], so the question list must be non-empty. Only the first
            // question's type decides which layout path is taken.
            if (listOfQuestions.questions[0].type == "guidedImage") {
                initialLayout = surveyModel.buildInterruptedLayout(listOfQuestions)
                for (i in 0..initialLayout.childCount) {
                    // The Button check must come before the TextView check, because an Android
                    // Button is a TextView and would otherwise be recorded as gridId. If several
                    // children match, the last one's id is kept. Any id with no matching child
                    // stays -1.
                    if (initialLayout.getChildAt(i) is RecyclerView) {
                        recyclerId = (initialLayout.getChildAt(i) as RecyclerView).id
                    } else if (initialLayout.getChildAt(i) is Button) {
                        saveButtonId = (initialLayout.getChildAt(i) as Button).id
                    } else if (initialLayout.getChildAt(i) is TextView) {
                        gridId = (initialLayout.getChildAt(i) as TextView).id
                    }
                }
                interrupted = true
            } else {
                initialLayout = surveyModel.getSurveyLayout(surveyViewModel, listOfQuestions)
                interrupted = false
            }
            // On the non-interrupted path all three ids remain -1. The image list always starts
            // empty.
            val gridImageState = GridImageState(interrupted, recyclerId, gridId, saveButtonId, arrayListOf())
            // This method never returns a failure Result. An exception thrown inside withContext
            // propagates to the caller instead.
            Result.Success(
                InitialiseSurveyScreenResult(
                    true,
                    null,
                    initialLayout,
                    null,
                    0.0,
                    gridImageState
                )
            )
        }
    }

    fun isConsecutive(first: Int?, second: Int?) =
        first == second?.plus(1)

    fun findQuestionByViewId(viewId: Int, listOfQuestions: QuestionInfo): Question? {
        for (question in listOfQuestions.questions) {
            // Returns the first question whose view_id equals viewId. Questions without a view_id
            // are skipped.
            if (question.view_id != null && viewId == question.view_id) {
                Timber.d("Selected question " + question.primary_text)
                return question
            }
        }
        Timber.d("No viewID for questions matched for $viewId")
        return null
    }

    suspend fun getListOfImages(
        listOfQuestions: QuestionInfo,
        lastColorCode: String
    ): List<BelreVelInstanceInfo> =
        withContext(Dispatchers.IO) {
            val listOfImages = ArrayList<BelreVelInstanceInfo>()
            // Builds one request per question, in list order.
            for (obj in listOfQuestions.questions) {
                listOfImages.add(buildImageRequest(obj, lastColorCode))
            }
            listOfImages
        }

    suspend fun buildImageRequest(
        obj: Question?,
        lastColorCode: String
    ): BelreVelInstanceInfo {
        val mimeType = "jpg"
        val notSelfie: Boolean
        // A null question throws here.
        val primaryText = obj!!.primary_text
        val colorCode = obj.prompt
        // The orientation defaults to landscape, and any value other than "any" or "portrait" also
        // maps to landscape.
        var orientation =
            Orientation.LANDSCAPE
        if (obj.imageOrientation != null) {
            orientation = when (obj!!.imageOrientation) {
                "any" -> Orientation.ANY
                "portrait" -> Orientation.PORTRAIT
                else -> Orientation.LANDSCAPE
            }
        }
        // notSelfie is false only for questions whose type is exactly "selfie".
        if (obj!!.type == "selfie") {
            notSelfie = false
        } else {
            notSelfie = true
        }
        // The prompt is passed twice, once as colorCode and once as the prompt argument.
        return (BelreVelInstanceInfo(
            surveyModel.drawableForPrompt(
                obj!!.prompt,
                lastColorCode
            ), null, primaryText, colorCode, obj.prompt, mimeType, null, orientation, notSelfie
        ))
    }

    // Unknown categories fall back to the four-wheeler survey
    fun loadSurveyAsset(vehicleCategory: String) = run {
        // The chosen file name is passed to parseSurvey, and its result is returned unchanged.
        surveyModel.parseSurvey(
            when (vehicleCategory) {
                "2W" -> {
                    "response_2w_oicl.json"
                }
                "4W" -> {
                    "response_4w_oicl.json"
                }
                "CV" -> {
                    "response_cv_oicl.json"
                }
                else -> {
                    "response_4w_oicl.json"
                }
            }
        )
    }

    suspend fun fetchSurvey(_caseId: Int, mRegistration: HashMap<String, String?>): Survey =

        withContext(Dispatchers.IO) {
            // A map value that is missing or null becomes the text "null" through toString() in
            // the lookups below.
            Timber.d("Getting survey for " + mRegistration["vehicle_category"])

            // Surveys for this insurer are read from the bundled assets
            if (mRegistration["company_name"].toString() == "Oriental Insurance Company Ltd") {
                surveyModel.getSurveyFromAssets(
                    mRegistration["company_name"].toString(), mRegistration["vehicle_category"].toString()
                    , mRegistration["case_type"].toString()
                )
            } else {
                val surveyData = surveyModel.getSurveyFromServer(mRegistration)

                if (surveyData.isSuccessful) {
                    Timber.d("Survey service call successful")
                    val listSurveys =
                        surveyData.body()?.data?.surveys
                    if (!listSurveys.isNullOrEmpty()) {
                        // Uses only the first survey in the list. The !! throws if that entry has
                        // no survey.
                        return@withContext listSurveys[0].survey!!
                    }
                }
                // This line is reached both after an unsuccessful response and after a successful
                // one with no surveys. The lookup then falls back to the database, and after that
                // to the bundled assets.
                Timber.d("Survey service call failed")

                val inDbSurvey = surveyModel.getSurveyFromDb(
                    mRegistration["company_name"].toString(), mRegistration["vehicle_category"].toString()
                    , mRegistration["case_type"].toString()
                )

                if(inDbSurvey!=null){
                    return@withContext inDbSurvey
                }else{
                    Timber.d("Survey from Db is null")

                    val fromAsset = surveyModel.getSurveyFromAssets(
                        mRegistration["company_name"].toString(), mRegistration["vehicle_category"].toString()
                        , mRegistration["case_type"].toString()
                    )
                    Timber.d("Survey from asset $fromAsset")

                    return@withContext fromAsset
                }
            }
        }

    fun createQuestionView(
        questions: Question,
        parentLayout: View,
        promptToFilePathHm: HashMap<String, List<Any>?>
    ): UserInput {

        // Delegates entirely to SurveyModel.collectAnswers.
        return surveyModel.collectAnswers(questions, parentLayout, promptToFilePathHm)
    }

    fun displayImages(
        imagesClicked: List<Any>,
        questionType: String,
        parentLayot: View,
        id: Int
    ) {
        // The view with the given id under parentLayot must be a LinearLayout, or the cast throws.
        surveyModel.updateMediaPreview(questionType, parentLayot.findViewById<View>(id) as LinearLayout, imagesClicked)
    }

    suspend fun pushData(data: String?) {

        withContext(Dispatchers.IO) {

            // A null payload does nothing. Otherwise the text is handed to initializeCase on the
            // IO dispatcher.
            data?.let { workManagerAPI.initializeCase(it) }
        }
    }

    suspend fun saveImage(bitmap1: Bitmap): String {
        // Unlike most calls here, this one runs on the caller's dispatcher.
        return surveyModel.saveSignature(bitmap1)

    }

    suspend fun buildVideoRequest(question: Question, lastColorCode: String): BelreVelInstanceInfo {
        val mimeType = "mp4"
        val primaryText = question.primary_text
        val colorCode = question.prompt

        // Passes only six arguments, so orientation and the selfie flag are not set from the
        // question here. The prompt fills both colorCode and the prompt argument.
        return (
                BelreVelInstanceInfo(
                    surveyModel.drawableForPrompt(
                        question.prompt,
                        lastColorCode
                    ), null, primaryText, colorCode, question.prompt, mimeType
                ))
    }

    suspend fun flushSurveyEntity(): Int {
        // Returns the Int that deleteAllSurveys gives back.
        return withContext(Dispatchers.IO) {
            surveyModel.deleteAllSurveys()
        }
    }
}
