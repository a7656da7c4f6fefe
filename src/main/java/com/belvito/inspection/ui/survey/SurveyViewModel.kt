/*
 * Drives one section of a survey screen. Actions from the view enter through handleEvent, which
 * sends each SurveyAction type to a handler that loads the survey, opens cameras or guide dialogs,
 * saves answers or navigates. Handlers report through two parallel reducers: reduceResult folds a
 * Result into the persistent SurveyViewState kept in surveyScreenState and surveyStateLiveData,
 * and handleResult folds it into a one-shot SurveyViewEffect kept in viewState and posted on
 * viewEvents. Captured media lives in promptCodeToImagePathHM, keyed by question prompt, and is
 * read back when answers are validated and when views are redrawn. FetchSurveyData must come
 * first, because it sets currentCaseId, survey and the section data that later handlers
 * force-unwrap; InitialiseSurveyScreen then supplies the parent layout that saving and redrawing
 * need.
 */
package com.belvito.inspection.ui.survey

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.FragmentNavigator
import com.belvito.inspection.R
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.injectors.SignatureFragment
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.survey.Question
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.pojo.survey.SurveyResponse
import com.belvito.inspection.result.Result
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.SurveyApi
import com.belvito.inspection.api.SurveyNavigationHelper
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.ui.history.InspectionCaseEvent
import com.belvito.inspection.ui.home.HomeActivityViewModel
import com.belvito.inspection.ui.imageviewer.ImageViewerFrag
import com.belvito.inspection.ui.imageviewer.ImageViewerKeys
import com.belvito.inspection.ui.payment.PaymentFragment
import com.belvito.inspection.ui.survey.SurveyAction.*
import com.belvito.inspection.ui.survey.SurveyResult.*
import com.belvito.inspection.ui.uploadstatus.UploadStatusFragment
import com.belvito.inspection.utils.Logger
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo
import io.belvito.rzcameraandroid.model.BelreVelResponse
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Holds only in-memory state between events. Loading, saving, image handling and bundle building
 * are delegated to the four injected services.
 */
class SurveyViewModel(
    private val surveyAPI: SurveyApi,
    private val navigationAPI: SurveyNavigationHelper,
    private val caseAPI: CaseAPI,
    private val userAPI: UserAPI
) : CoroutineViewModel() {
    /**
     * Logs the class name once per instance, at construction.
     */
    init {
        Logger.d(SurveyViewModel::class.java.name)
    }

    /**
     * The whole survey, cached across sections: survey.questions is the list of sections, and each
     * section has its own questions list. When this is already set, fetchSurvey shows the
     * requested section without loading anything.
     */
    var survey: Survey? = null
    /**
     * The offline case record, set only in fetchSurvey's loading path. navigate force-unwraps its
     * payment amount for NEXT and PREVIOUS and reads its payment_type, so those moves throw if it
     * was never loaded.
     */
    var surveyCase: Case? = null
    /**
     * View id of the last signature question clicked; navigate passes it as "view_id" when opening
     * the signature screen. It stays 0 until a signature question is clicked.
     */
    private var selectedViewId: Int = 0
    /**
     * Set by every FetchSurveyData. Reading it before the first one throws
     * UninitializedPropertyAccessException, and saving, timing, navigation and fetchParentLayout
     * all read it.
     */
    lateinit var currentCaseId: String

    /**
     * Maps a question prompt to its captured media. Entries may be path strings or
     * BelreVelResponse objects.
     */
    val promptCodeToImagePathHM by lazy {
        // Values are nullable lists. getImagePath reads only the first element, and
        // handleSelectionChanged may replace an entry with a response's own url list.
        HashMap<String, List<Any>?>()
    }

    /**
     * Read once at construction. A question's guide is shown instead of the camera when it has a
     * guide_screen and either its is_guide_mandatory is true or this flag is set; a null
     * is_guide_mandatory counts as false.
     */
    private val guideRequired: Boolean = userAPI.isGuideRequired()

    /**
     * Persistent screen state for the view. Its vehicleCategory is force-unwrapped by every camera
     * and guide path, so those throw until a FetchSurveyResult has been reduced.
     */
    val surveyStateLiveData: MutableLiveData<SurveyViewState> = MutableLiveData()
    /**
     * Created on first use and kept for the view model's lifetime. showSignature fills it, and
     * fetchParentLayout prefers its filePath over a saved signature response whenever that path is
     * non-empty.
     */
    private val userSignature by lazy { HomeActivityViewModel.UserSignature() }

    /**
     * One-shot effects such as navigation, camera starts, toasts and dialogs, delivered through
     * emitViewState.
     */
    val viewEvents = SingleLiveEvent<SurveyViewEffect>()
    /**
     * Private mirror of surveyStateLiveData's value. reduceResult copies from this field, not from
     * the live data, so each new state builds on the last one set through updateSurveyState.
     */
    private var surveyScreenState: SurveyViewState = SurveyViewState()
    /**
     * Last emitted effect. handleResult builds each effect as a copy of this one, so any field a
     * branch does not set carries over to the next effect.
     */
    private var viewState: SurveyViewEffect = SurveyViewEffect()

    /**
     * Single entry point for view actions. Internal handlers also re-enter it with ShowGuideEvent
     * and ShowClickedImages, so those go through the same dispatch. Most handlers read
     * surveyScreenState and therefore depend on FetchSurveyData having been handled first.
     */
    fun handleEvent(surveyViewEvent: SurveyAction) {
        when (surveyViewEvent) {
            is FetchSurveyData -> fetchSurvey(surveyViewEvent)
            is InitialiseSurveyScreen -> fetchParentLayout(surveyViewEvent)
            is ChangeFragment -> handleNavigationEvent(surveyViewEvent)
            is ClickEvent -> handleClick(surveyViewEvent)
            is SelectionEvent -> handleSelectionChanged(surveyViewEvent)
            is SaveSignatureToDevice -> saveSignature(surveyViewEvent)
            is ShowSignature -> showSignature(surveyViewEvent)
            is ImageCaptureComplete -> handleImagesSaved(surveyViewEvent)
            is ShowClickedImages -> showImageViewer(surveyViewEvent)
            is InitiateGuidedSequence -> handleGuidedImageSequence(surveyViewEvent)
            is ShowGuideEvent -> showGuideDialog(surveyViewEvent)
        }
    }

    /**
     * Changes only the effect, not the screen state. The emitted effect turns isGuideDialog on and
     * carries the question and vehicle category, while the camera start is reset to off.
     */
    private fun showGuideDialog(guideEvent: ShowGuideEvent) {
        handleResult(
            Result.Success(
                SurveyResult.ShowGuideDialog(
                    guideEvent.question, guideEvent.vehicleCategory
                )
            )
        )
    }

    /**
     * Records the case id, then shows section fetchEvent.index. The cached survey is used when
     * present; otherwise a coroutine loads one first. Both paths require params to hold
     * "vehicle_category" and throw without it. The value isConsecutive returns for the section
     * count and index is passed on as isLastSection.
     */
    private fun fetchSurvey(fetchEvent: FetchSurveyData) {
        this.currentCaseId = fetchEvent.caseId
        if (survey != null) {
            showSurveyQuestion(fetchEvent.index,
                survey!!,
                fetchEvent.params["vehicle_category"]!!,
                surveyAPI.isConsecutive(
                    this.survey?.questions?.size,
                    fetchEvent.index
                )
            )
        } else {
            Timber.d("Survey is null at index >> ${fetchEvent.index}")
            launch {
                // The copy stored with the case wins over a fresh fetch. surveyCase is loaded here
                // whichever source supplies the survey.
                survey = caseAPI.getCaseSurvey(fetchEvent.caseId)
                surveyCase = caseAPI.getSingleCaseOffline(currentCaseId)?.case
                if (survey == null) {
                    // Loading state is reduced only when falling back to the fetch.
                    reduceResult(Result.Loading())
                    // The params are copied into a new HashMap before being passed on. If this
                    // fetch also returns null, survey!! below throws inside the coroutine.
                    survey = surveyAPI.fetchSurvey(fetchEvent.index, HashMap(fetchEvent.params))
                }
                showSurveyQuestion(fetchEvent.index,
                    survey!!,
                    fetchEvent.params["vehicle_category"]!!,
                    surveyAPI.isConsecutive(
                        this@SurveyViewModel.survey?.questions?.size,
                        fetchEvent.index
                    )
                )
            }
        }
    }

    /**
     * Reacts to a dropdown choice. Choosing "Intact" (any case) drops the media captured for that
     * question and redraws it empty. Any other value starts capture, or the guide, when the
     * question has no response or its saved text differs. When the saved text equals the choice,
     * the saved media is reused instead. Example: saved text "Dented" with choice "Scratched"
     * starts capture, while choice "Dented" merges saved and in-memory paths. A view id that
     * matches no question does nothing here but throws in the "Intact" branch.
     */
    private fun handleSelectionChanged(selection: SelectionEvent) {
        Timber.d("Selection is with view ID ${selection.viewId} and value ${selection.itemValue} with position ${selection.itemPosition}")
        // Check if the selected value is pre-populated with media objects
        if (!selection.itemValue.equals("Intact", true)) {
            val question: Question? = findQuestionByViewId(selection.viewId)
            if (question?.response != null) {
                if (question.response!!.text != selection.itemValue) {
                    if (question.guide_screen != null && (question.is_guide_mandatory == true || guideRequired)) {
                        handleEvent(
                            ShowGuideEvent(
                                question,
                                surveyStateLiveData.value?.vehicleCategory!!
                            )
                        )
                    } else {
                        initiatePhotoCapture(question)
                    }
                } else {
                    // The cast does not copy, so the in-memory paths for this prompt that are not
                    // already in it are appended to the response's own url list, and that same
                    // list object becomes the map entry.
                    val filePaths = question.response!!.url as ArrayList<Any>
                    // Example: url [a, b] with saved paths [b, c] leaves url as [a, b, c]; only c
                    // is added, because filterNot skips paths already present.
                    if (promptCodeToImagePathHM.containsKey(question.prompt)) {
                        promptCodeToImagePathHM[question.prompt]?.let { savedPaths ->
                            filePaths.addAll(
                                savedPaths.filterNot { it in filePaths }
                            )
                        }
                    }
                    // Runs even when the prompt had no entry, so the response's url list becomes
                    // that prompt's media from then on.
                    promptCodeToImagePathHM[question.prompt] = filePaths
                }
            } else {
                if (question != null) {
                    if (question.guide_screen != null && (question.is_guide_mandatory == true || guideRequired)) {
                        handleEvent(
                            ShowGuideEvent(
                                question,
                                surveyStateLiveData.value?.vehicleCategory!!
                            )
                        )
                    } else {
                        initiatePhotoCapture(question)
                    }
                }
            }
        } else {
            // Remove the earlier captured images
            val question = findQuestionByViewId(selection.viewId)!!
            // Redraws only when there was an entry to remove. After removal, the lookup in
            // updateViewWithResponses misses and an empty list is displayed.
            if (promptCodeToImagePathHM.containsKey(question.prompt)) {
                promptCodeToImagePathHM.remove(question.prompt)
                updateViewWithResponses(question, promptCodeToImagePathHM)
            }
        }
    }

    /**
     * Throws if no section has been reduced into surveyScreenState yet, because surveyData is
     * force-unwrapped.
     */
    private fun findQuestionByViewId(viewId: Int): Question? {
        return surveyAPI.findQuestionByViewId(
            viewId,
            surveyScreenState.surveyData!!
        )
    }

    /**
     * Validates and collects each question of the current section in order, building each view
     * result from parentLayout and the captured media. A valid result replaces the question with a
     * copy whose response holds the input text and non-null media. The first invalid result stops
     * the loop, reduces a failure state and emits its error message as a toast. Example: with
     * three questions and the second invalid, the result is false with two entries, the first
     * answered and the second unchanged. Any exception yields false with the entries so far; the
     * catch itself emits nothing.
     */
    private fun saveInputsForCurrentSection(): ResultForSavedResponses {
        Timber.d("Saving input for ${surveyScreenState.surveyData?.subject}")
        val list = mutableListOf<Question>()
        try {
            for (index in 0 until surveyScreenState.surveyData?.questions!!.size) {
                val question = surveyScreenState.surveyData?.questions!![index]
                val viewResult =
                    surveyAPI.createQuestionView(
                        question,
                        surveyScreenState.parentLayout!!,
                        promptCodeToImagePathHM
                    )
                // After this add the list's size is index + 1, so list[index] below replaces the
                // entry just added.
                list.add(question)
                if (viewResult.isResponseValid) {
                    val inputText = viewResult.inputText
                    val mediaObject = viewResult.mediaObject
                    list[index] = question.copy(response = SurveyResponse(inputText, mediaObject.filterNotNull()))
                } else {
                    // reduceResult ignores a Failure's contents and sets its generic error, so the
                    // ErrorWithState values do not reach the state.
                    reduceResult(
                        Result.Failure(
                            SurveyResult.ErrorWithState(
                                "Error",
                                SurveyMode.GUIDED_SEQ
                            )
                        )
                    )
                    // The toast effect carries the validator's message and the failing question's
                    // view id, which must be non-null.
                    handleResult(
                        Result.Success(
                            SurveyResult.SavingInputResult(
                                viewResult.errorMsg,
                                question.view_id!!
                            )
                        )
                    )
                    return ResultForSavedResponses(
                        false,
                        list.toList()
                    )
                }
            }
            return ResultForSavedResponses(
                true,
                list.toList()
            )
        } catch (e: Exception) {
            return ResultForSavedResponses(
                false,
                list.toList()
            )
        }
    }

    /**
     * Writes the whole survey under the current case in a coroutine; callers continue without
     * waiting. survey must be loaded, or survey!! throws inside the coroutine.
     */
    private fun updateSurveyInCaseDb() {
        launch {
            Timber.d("Updating case Table with caseID ${this@SurveyViewModel.currentCaseId}")
            caseAPI.saveUpdatedResponse(
                this@SurveyViewModel.currentCaseId,
                this@SurveyViewModel.survey!!
            )
        }
    }

    /**
     * Records media from a finished capture, replacing any earlier list under the same prompts.
     * For a guidedImage question, the new paths are flattened into one grid list in the map's
     * iteration order, for example {front: [a], rear: [b, c]} gives [a, b, c]. The section is then
     * saved and persisted at once, and handleNavigationEvent skips that write for guided sections.
     * Any other question type only redraws that question's own images.
     */
    private fun handleImagesSaved(captureEvent: ImageCaptureComplete) {
        // Update UI with the image path
        promptCodeToImagePathHM.putAll(captureEvent.promptToFilePath)
        // A null question or type compares unequal here and falls to the else branch, where
        // question!! throws for a null question.
        if (captureEvent.question?.type.equals("guidedImage", true)) {
            val list = arrayListOf<Any>()
            for (resultList in captureEvent.promptToFilePath.values) {
                list.addAll(resultList)
            }
            handleResult(Result.Success(SurveyResult.RenderGuidedSeqImagesResult(list)))
            val savedResponses = saveInputsForCurrentSection()
            if (savedResponses.isValidResponse) {
                // Only the current section's questions are replaced, at
                // surveyScreenState.surveyIndex. Nothing is written when validation fails.
                this.survey?.questions?.get(surveyScreenState.surveyIndex)?.questions =
                    savedResponses.questionList
                updateSurveyInCaseDb()
            }
        } else {
            updateViewWithResponses(captureEvent.question!!, captureEvent.promptToFilePath)
        }
    }

    /**
     * Only reduces state: the section at index becomes surveyData with success set and no error,
     * and vehicleCategory and isLastSection are stored as given. An index outside survey.questions
     * throws.
     */
    private fun showSurveyQuestion(
        index: Int,
        survey: Survey,
        vehicleCategory: String,
        isLastSection: Boolean
    ) {
        Timber.d("Index for survey >> $index")
        reduceResult(
            Result.Success(
                SurveyResult.FetchSurveyResult(
                    survey.questions!![index],
                    index,
                    true,
                    null,
                    vehicleCategory,
                    isLastSection
                )
            )
        )
    }

    /**
     * Keeps the private mirror and the live data in step. LiveData's value setter must be called
     * on the main thread, so reduceResult must run there wherever it is called from.
     */
    private fun updateSurveyState(state: SurveyViewState) {
        this.surveyScreenState = state
        Timber.d("Value being set for Survey ${state.lastEventTriggered}")
        surveyStateLiveData.value = state
    }

    /**
     * A missing or null entry becomes an empty list, so the view is redrawn with no images.
     * parentLayout and question.view_id must be set.
     */
    private fun updateViewWithResponses(question: Question, map: Map<String, List<Any>?>) {
        val filePaths = map[question.prompt].run {
            this ?: arrayListOf()
        }
        surveyAPI.displayImages(
            filePaths,
            question.type,
            surveyScreenState.parentLayout!!,
            question.view_id!!
        )
    }

    /**
     * Clicks on views that map to no question in the current section are ignored.
     */
    private fun handleClick(clickEvent: SurveyAction.ClickEvent) {
        Timber.d("Click received view ID" + clickEvent.viewId)
        val question = surveyAPI.findQuestionByViewId(
            clickEvent.viewId,
            surveyScreenState.surveyData!!
        )
        if (question != null) {
            onQuestionClicked(question)
        }
    }


    /**
     * Routes a click by the question's exact, case-sensitive type. Selfie, image and video
     * questions open the guide or the matching camera under the same guide rule used for
     * selections; only selfie and video log analytics. A signature click remembers the view id and
     * emits DismissResult, whose effect asks the view to prepare SIGNATURE navigation.
     * dropdown_image opens the viewer on a copy of the prompt's media and throws when the prompt
     * has none. Other types do nothing.
     */
    private fun onQuestionClicked(question: Question) {
        when (question.type) {
            "selfie" -> {
                // Open Selfie Camera
                AnalyticsLogger.instance.logOpenSelfieCameraClick()
                if (question.guide_screen != null && (question.is_guide_mandatory == true || guideRequired)) {
                    handleEvent(
                        ShowGuideEvent(
                            question,
                            surveyStateLiveData.value?.vehicleCategory!!
                        )
                    )
                } else {
                    openSelfieCamera(question)
                }
            }
            "image" -> {
                // Open Image Camera
                if (question.guide_screen != null && (question.is_guide_mandatory == true || guideRequired)) {
                    handleEvent(
                        ShowGuideEvent(
                            question,
                            surveyStateLiveData.value?.vehicleCategory!!
                        )
                    )
                } else {
                    openImageCamera(question)
                }
            }
            "video" -> {
                // Open Video Camera
                AnalyticsLogger.instance.logOpenVideoCameraClick()
                if (question.guide_screen != null && (question.is_guide_mandatory == true || guideRequired)) {
                    handleEvent(
                        ShowGuideEvent(
                            question,
                            surveyStateLiveData.value?.vehicleCategory!!
                        )
                    )
                } else {
                    openVideoCamera(question)
                }
            }
            "signature" -> {
                // Open Signature
                selectedViewId = question.view_id!!
                handleResult(Result.Success(SurveyResult.DismissResult))
            }
            "dropdown_image" -> {
                val clickedImagesList = ArrayList(promptCodeToImagePathHM[question.prompt]!!)
                handleEvent(
                    ShowClickedImages(
                        clickedImagesList,
                        surveyScreenState.surveyIndex,
                        question.view_id!!
                    )
                )
            }
        }
    }

    /**
     * Builds an image capture request in a coroutine and emits a camera start for it. It is used
     * for selfie questions and calls the same request builder as openImageCamera.
     */
    fun openSelfieCamera(surveyQuestion: Question) {
        launch {
            val cameraRequest = surveyAPI.buildImageRequest(
                surveyQuestion,
                surveyStateLiveData.value?.vehicleCategory!!
            )
            handleResult(
                Result.Success(
                    SurveyResult.StartCameraResult(
                        InitiateCamera(
                            true, surveyQuestion, arrayListOf(cameraRequest)
                        )
                    )
                )
            )
        }
    }


    /**
     * Same flow as openSelfieCamera: the single request is wrapped in a one-element list for
     * InitiateCamera.
     */
    fun openImageCamera(surveyQuestion: Question) {
        launch {
            val cameraRequest =
                surveyAPI.buildImageRequest(
                    surveyQuestion,
                    surveyStateLiveData.value?.vehicleCategory!!
                )
            handleResult(
                Result.Success(
                    SurveyResult.StartCameraResult(
                        InitiateCamera(
                            true, surveyQuestion, arrayListOf(cameraRequest)
                        )
                    )
                )
            )
        }
    }

    /**
     * Like openImageCamera, but asks the builder for a video request.
     */
    fun openVideoCamera(surveyQuestion: Question) {
        launch {
            val cameraRequest = surveyAPI.buildVideoRequest(
                surveyQuestion, surveyStateLiveData.value?.vehicleCategory!!
            )
            handleResult(Result.Success(SurveyResult.StartCameraResult(InitiateCamera(true, surveyQuestion, arrayListOf(cameraRequest)))))
        }
    }

    /**
     * SIGNATURE navigates straight away. NEXT first merges any signature paths into the media map,
     * then saves the section and moves on only if every answer validated; otherwise the toast from
     * saving is the only result and the screen stays. PREVIOUS merges the paths and navigates
     * without saving. IMAGE_VIEWER falls to the empty else, so no event of that type navigates
     * from here.
     */
    private fun handleNavigationEvent(changeEvent: ChangeFragment) {
        when (changeEvent.type) {
            SurveyDestination.SIGNATURE -> navigate(changeEvent)
            SurveyDestination.NEXT_FRAGMENT -> {
                if (!changeEvent.signatureFilePaths.isNullOrEmpty())
                    promptCodeToImagePathHM.putAll(changeEvent.signatureFilePaths)
                val savedResponses = saveInputsForCurrentSection()
                if (savedResponses.isValidResponse) {
                    // The guided check reads the first question of the section from survey, not
                    // from surveyData.
                    val type = this.survey?.questions?.get(surveyScreenState.surveyIndex)?.questions?.get(
                        0
                    )?.type
                    if (type != "guidedImage") {
                        // Add in case type is guidedImage (Handled on Image captured success)
                        this.survey?.questions?.get(surveyScreenState.surveyIndex)?.questions =
                            savedResponses.questionList

                        // Updating the case db
                        updateSurveyInCaseDb()
                    }
                    // Time is recorded only when moving forward after a valid save.
                    updateTimerForCase(changeEvent.elapsedTime)
                    Timber.d("MOVING ON TO THE NEXT DESTINATION")
                    navigate(changeEvent)
                }
            }
            SurveyDestination.PREVIOUS_FRAGMENT -> {
                if (!changeEvent.signatureFilePaths.isNullOrEmpty())
                    promptCodeToImagePathHM.putAll(changeEvent.signatureFilePaths)
                navigate(changeEvent)
            }
            else -> {
            }
        }
    }

    /**
     * Records time spent on the screen for the case in a coroutine. The log treats elapsedTime as
     * milliseconds.
     */
    private fun updateTimerForCase(elapsedTime: Double) {
        launch {
            Timber.d("Updating Timer for caseID ${this@SurveyViewModel.currentCaseId} with time spent on screen ${elapsedTime / 1000} sec")
            caseAPI.updateTimeForSurvey(this@SurveyViewModel.currentCaseId, elapsedTime)
        }
    }

    /**
     * Builds the bundle and destination for the requested move, then reduces OnNextClickResult,
     * which sets success false, and emits the navigation effect. The bundle's section index is the
     * current one for SIGNATURE and IMAGE_VIEWER, one higher for NEXT and one lower for PREVIOUS:
     * from section 2, NEXT carries 3 and PREVIOUS carries 1. Event params are added as strings to
     * every bundle except IMAGE_VIEWER's.
     */
    private fun navigate(changeEvent: ChangeFragment) {
        var bundle = Bundle()
        // This when is an expression with no else, so its four branches cover every
        // SurveyDestination value.
        val destination = when (changeEvent.type) {
            SurveyDestination.SIGNATURE -> {
                bundle = navigationAPI.createSurveyIndexBundle(surveyScreenState.surveyIndex)
                for (pair in changeEvent.params) {
                    navigationAPI.addString(bundle, pair.key, pair.value)
                }
                // The SIGNATURE bundle also carries the clicked view id, the case id, the section
                // index again and the fixed prompt code "signature".
                navigationAPI.addInt(bundle, "view_id", selectedViewId)
                navigationAPI.addString(bundle, "case_id", currentCaseId)
                navigationAPI.addInt(bundle, "survey_index", surveyScreenState.surveyIndex)
                navigationAPI.addString(bundle, "prompt_code", "signature")
                buildSignatureDestination(changeEvent.fragmentNavigator)
            }
            SurveyDestination.NEXT_FRAGMENT -> {
                bundle = navigationAPI.createSurveyIndexBundle(surveyScreenState.surveyIndex + 1)
                for (pair in changeEvent.params) {
                    navigationAPI.addString(bundle, pair.key, pair.value)
                }
                navigationAPI.addString(bundle, "internalCaseID", currentCaseId)
                // The case's payment amount is force-unwrapped, so this throws without a loaded
                // case that has a payment. isPaymentByCustomer compares payment_type with
                // "Customer", ignoring case.
                val amount = surveyCase?.payment?.payment_amount!!
                navigationAPI.addFloat(bundle, "amount", amount)
                val paymentType = surveyCase?.payment_type!!
                navigationAPI.addBoolean(bundle,
                    "isPaymentByCustomer",
                    paymentType.equals("Customer", true)
                )
                getNextDestination(changeEvent.fragmentNavigator)
            }
            SurveyDestination.PREVIOUS_FRAGMENT -> {
                bundle = navigationAPI.createSurveyIndexBundle(surveyScreenState.surveyIndex - 1)
                for (pair in changeEvent.params) {
                    navigationAPI.addString(bundle, pair.key, pair.value)
                }
                navigationAPI.addString(bundle, "internalCaseID", currentCaseId)
                val amount = surveyCase?.payment?.payment_amount!!
                navigationAPI.addFloat(bundle, "amount", amount)
                // The label is the previous section's subject, or "VIA Case" when there is none,
                // as at section 0.
                navigationAPI.createDynamicDestination(
                    changeEvent.fragmentNavigator,
                    SurveyFrag::class.java.name,
                    surveyScreenState.surveyIndex,
                    survey?.questions?.getOrNull(surveyScreenState.surveyIndex - 1)?.subject ?: "VIA Case"
                )
            }
            SurveyDestination.IMAGE_VIEWER -> {
                bundle = navigationAPI.createSurveyIndexBundle(surveyScreenState.surveyIndex)
                // The viewer's image list is read from signatureFilePaths and must be present
                // there, or !! throws.
                navigationAPI.addImageUriList(
                    bundle, ImageViewerKeys.getImagePathsKey(), ArrayList(
                        changeEvent.signatureFilePaths[""]!!
                    )
                )
                buildImageViewerDestination(changeEvent.fragmentNavigator)
            }
        }
        // The state is reduced for every destination, including UploadStatusFragment, whose effect
        // is emitted later.
        val nextClickResult = SurveyResult.OnNextClickResult(destination, bundle, null)
        reduceResult(Result.Success(nextClickResult))
        // Only when the destination is UploadStatusFragment is navigation delayed until the case is
        // marked submitted and its data pushed. Every other destination is emitted immediately.
        if (destination.className
                .equals(UploadStatusFragment::class.java.name, true)
        ) {
            navigateToUploadStatus(bundle, destination)
        } else {
            // Update Ui
            val nextScreenResult = SurveyResult.OnNextClickResult(destination, bundle, null)
            handleResult(Result.Success(nextScreenResult))
        }
    }

    /**
     * Runs in order: the case is marked submitted, its data is pushed, and then the navigation
     * effect is emitted. If either call throws, the coroutine ends before navigation.
     */
    private fun navigateToUploadStatus(
        bundle: Bundle,
        destination: FragmentNavigator.Destination
    ) {
        launch {
            caseAPI.updateCaseStatus(currentCaseId, InspectionCaseEvent.INSPECTION_SUBMITTED)
            surveyAPI.pushData(currentCaseId)
            handleResult(Result.Success(SurveyResult.OnNextClickResult(destination, bundle, null)))
        }
    }

    /**
     * Picks the screen after the current section. On the last section it is PaymentFragment when
     * the case's payment_type equals the customer value exactly, and UploadStatusFragment
     * otherwise; before the last section it is another SurveyFrag. Example: with 5 sections, index
     * 2 leads to SurveyFrag labelled with the subject of section 3, and index 4 leads to payment
     * or upload labelled "VIA Case".
     */
    private fun getNextDestination(navigator: FragmentNavigator): FragmentNavigator.Destination {
        val nextDestination: String = if (surveyScreenState.surveyIndex == survey!!.questions!!.size - 1) {
            if (surveyCase?.payment_type == CaseAPI.PaymentPayer.CUSTOMER.value) {
                PaymentFragment::class.java.name
            } else {
                UploadStatusFragment::class.java.name
            }
        } else {
            SurveyFrag::class.java.name
        }
        Timber.d("Class Name for next destination $nextDestination")
        val upcomingLabel =
            if (surveyScreenState.surveyIndex + 1 < survey!!.questions!!.size) survey!!.questions!![surveyScreenState.surveyIndex + 1].subject!! else "VIA Case"
        Timber.d("Upcoming label for class ${surveyScreenState.surveyData?.subject!!}")
        return navigationAPI.createDynamicDestination(
            navigator, nextDestination, surveyScreenState.surveyIndex, upcomingLabel
        )
    }

    /**
     * Labels the viewer with the current section's subject, which must be non-null.
     */
    private fun buildImageViewerDestination(navigator: FragmentNavigator): FragmentNavigator.Destination {
        val nextDestination: String = ImageViewerFrag::class.java.name
        return navigationAPI.createDynamicDestination(
            navigator,
            nextDestination,
            surveyScreenState.surveyIndex,
            surveyScreenState.surveyData?.subject!!
        )
    }

    /**
     * Signature screens always get the fixed label "Signature".
     */
    private fun buildSignatureDestination(navigator: FragmentNavigator): FragmentNavigator.Destination {
        val nextDestination: String = SignatureFragment::class.java.name
        return navigationAPI.createDynamicDestination(
            navigator,
            nextDestination,
            surveyScreenState.surveyIndex,
            "Signature"
        )
    }

    /**
     * The effect is stored before posting so that the next handleResult copies from it.
     */
    private fun emitViewState(effect: SurveyViewEffect) {
        viewState = effect
        viewEvents.value = effect
    }

    /**
     * Prepares the section's layout and restores saved media. The guided check reads the first
     * question of surveyScreenState's section. Ordinary sections then loop over initEvent's
     * questions, while a guided restore loops over the state's questions.
     */
    private fun fetchParentLayout(initEvent: InitialiseSurveyScreen) {
        // Loading is reduced before the coroutine starts. If the layout result is not a Success,
        // nothing later clears it.
        reduceResult(Result.Loading())

        launch {
            var imageList: List<BelreVelInstanceInfo>? = null
            val cameraInstance = arrayListOf<Any>()
            val layoutResult = surveyAPI.getSurveyLayout(
                this@SurveyViewModel,
                initEvent.surveyIndex, initEvent.questionInfo
            )
            // Ordinary sections: signature, video and additional_ prompts get their saved media
            // back. A signature shows the in-memory userSignature when it has a path, and its
            // saved response url otherwise. Video and additional_ media go into the map only and
            // are not drawn here.
            if (surveyScreenState.surveyData?.questions!![0].type!! != "guidedImage") {
                for (question in initEvent.questionInfo.questions!!) {
                    if (question.prompt.equals("signature", true)) {
                        val filePath = question.response?.url
                        if (userSignature.filePath.isNullOrEmpty()) {
                            if (question.response != null && !filePath.isNullOrEmpty()) {
                                promptCodeToImagePathHM[question.prompt] = filePath
                                Timber.d("Updating view for ${question.prompt} with Image at file path $filePath")
                                if (layoutResult is Result.Success) surveyAPI.displayImages(
                                    filePath,
                                    question.type,
                                    layoutResult.value.parentLayout,
                                    question.view_id!!
                                )
                            }
                        } else {
                            Timber.d("Updating view ${question.prompt} with Image at file path ${userSignature.filePath}")
                            promptCodeToImagePathHM[question.prompt] = arrayListOf(userSignature.filePath)
                            if (layoutResult is Result.Success) surveyAPI.displayImages(
                                arrayListOf(userSignature.filePath), question.type,
                                layoutResult.value.parentLayout,
                                question.view_id!!
                            )
                        }
                    } else if (question.prompt.equals("video", true) || question.prompt.contains("additional_", true)) {
                        val filePath = question.response?.url
                        if (question.response != null && !filePath.isNullOrEmpty()) {
                            promptCodeToImagePathHM[question.prompt] = filePath
                            Timber.d("Updating view for ${question.prompt} with Image at file path $filePath")
                        }
                    }
                }
            } else {
                // Guided Image Type
                if (initEvent.questionInfo.questions!![0].response != null && !initEvent.questionInfo.questions!![0].response?.url.isNullOrEmpty()
                ) {
                    // A guided section that already has answers is restored rather than reshot:
                    // every question's saved urls go into the grid list and into the map. Every
                    // question must have a response here, since response!! throws otherwise.
                    for (question in surveyScreenState.surveyData?.questions!!) {
                        val url = question.response!!.url
                        if (!url.isNullOrEmpty()) {
                            cameraInstance.addAll(url)
                            promptCodeToImagePathHM[question.prompt] = url
                        }
                    }
                } else {
                    // A guided section with no saved media asks for the image list, which later
                    // becomes the camera start.
                    imageList = surveyAPI.getListOfImages(
                        initEvent.questionInfo,
                        surveyStateLiveData.value?.vehicleCategory!!
                    )
                }
            }
            // Only a Success layout is finished. The camera start is attached when an image list
            // was fetched; otherwise the restored media feed the grid. The stored case time, or
            // 0.0 when there is none, becomes the screen's elapsed time, and the same result is
            // both reduced and emitted.
            if (layoutResult is Result.Success) {
                if (imageList != null)
                    layoutResult.value.startCamera = InitiateCamera(
                        true,
                        initEvent.questionInfo.questions!![0],
                        imageList
                    )
                else {
                    layoutResult.value.gridImageView.mediaObjects = cameraInstance
                }
                val caseTime = caseAPI.getCaseTime(currentCaseId)
                layoutResult.value.elapsedTimeForScreen = caseTime ?: 0.0
                reduceResult(Result.Success(layoutResult.value))
                handleResult(Result.Success(layoutResult.value))
            }
        }
    }

    /**
     * Starts the guided camera on the first question of the given section, using the image list
     * for the current vehicle category. questionInfo and its questions must be present.
     */
    private fun handleGuidedImageSequence(guidedSequence: InitiateGuidedSequence) {
        launch {
            val imageList = surveyAPI.getListOfImages(
                guidedSequence.questionInfo!!,
                surveyStateLiveData.value?.vehicleCategory!!
            )
            handleResult(
                Result.Success(
                    SurveyResult.StartCameraResult(
                        InitiateCamera(
                            true,
                            guidedSequence.questionInfo?.questions!![0], imageList
                        )
                    )
                )
            )
        }
    }

    /**
     * Records a finished signature and draws it. Nothing happens without a file path or when
     * containerViewId is -1. The case id, prompt code and path are kept in userSignature, where
     * fetchParentLayout later picks them up; promptCodeToImagePathHM is not written here.
     * updateViewWithResponses looks up the matched question's prompt in a one-entry map, so the
     * image is drawn only when that prompt equals userSignature.promptCode; otherwise the view
     * gets an empty list.
     */
    private fun showSignature(signatureEvent: ShowSignature) {
        // Saving the path for signature image
        if (signatureEvent.filePath != null) {
            if (signatureEvent.containerViewId != null && signatureEvent.containerViewId == -1) {
                return
            }

            surveyCase?.case_id?.let {
                userSignature.caseID = it
                Timber.d("Case ID from Case Object $it")
            }
            signatureEvent.promptCode?.let {
                userSignature.promptCode = it
            }
            signatureEvent.filePath?.let {
                userSignature.filePath = it
            }
            // The loop leaves question at the matching view id. If none matches, or there are no
            // questions, it stays null.
            var question: Question? = null
            surveyStateLiveData.value?.surveyData?.questions?.let { questions ->
                for (candidate in questions) {
                    if (candidate.view_id == signatureEvent.containerViewId) {
                        // Found the question
                        question = candidate
                        break
                    }
                }
            }
            question?.let {
                updateViewWithResponses(
                    it,
                    mapOf(userSignature.promptCode to arrayListOf(userSignature.filePath))
                )
            }
        }
    }

    /**
     * Opens the image viewer. The bundle carries the paths and the container id, the state is
     * reduced with success false, and the effect navigates by the viewer's fragment id with no
     * destination object.
     */
    private fun showImageViewer(imagesEvent: ShowClickedImages) {
        val bundle = Bundle()
        navigationAPI.addImageUriList(bundle, ImageViewerKeys.getImagePathsKey(), imagesEvent.filePaths)
        navigationAPI.addInt(bundle, ImageViewerKeys.getContainerIdKey(), imagesEvent.containerId)
        val imagesResult = SurveyResult.ShowClickedImagesResult(
            imagesEvent.filePaths, bundle, imagesEvent.containerId
        )
        reduceResult(Result.Success(imagesResult))
        handleResult(Result.Success(imagesResult))
    }

    /**
     * Turns a result into the next one-shot effect, always as a copy of the last one. Most
     * branches clear isPrepareForNavigation and reset startCamera to InitiateCamera(false).
     * Because fields carry over between copies, a camera start that was true would otherwise pass
     * into the next, unrelated effect. Loading re-posts the previous effect unchanged.
     */
    private fun handleResult(result: Result<SurveyResult>) {
        val effect = when (result) {
            is Result.Loading -> {
                viewState.copy()
            }
            is Result.Success -> {
                when (val viewResult = result.value) {
                    is OnNextClickResult -> {
                        // Navigate to Next Screen
                        val navigation = viewState.initNavigation.copy(isPrepareForNavigation = false)
                        // Returning home uses navigateToHomeScreen with R.id.home; otherwise
                        // navigateTo uses the destination's own id.
                        if (viewResult.isReturningBackToHome) {
                            val navigationState = NavigationState(
                                R.id.home,
                                viewResult.destination,
                                viewResult.bundle,
                                viewResult.isReturningBackToHome
                            )
                            viewState.copy(
                                startCamera = InitiateCamera(false),
                                navigateToHomeScreen = navigationState,
                                initNavigation = navigation,
                                gridImageView = null,
                                isGuideDialog = false
                            )
                        } else {
                            val destinationId = viewResult.destination?.id
                            val navigationState = NavigationState(
                                destinationId,
                                viewResult.destination,
                                viewResult.bundle,
                                viewResult.isReturningBackToHome
                            )
                            viewState.copy(
                                startCamera = InitiateCamera(false),
                                navigateTo = navigationState,
                                initNavigation = navigation,
                                isPseudoNextClickRequired = false,
                                gridImageView = null,
                                isGuideDialog = false
                            )
                        }
                    }
                    is InitialiseSurveyScreenResult -> {
                        val navigation = viewState.initNavigation.copy(isPrepareForNavigation = false)
                        val gridState = GridImageState(
                            viewResult.gridImageView.loadGridView,
                            viewResult.gridImageView.recyclerViewId,
                            viewResult.gridImageView.headerViewId,
                            viewResult.gridImageView.buttonId,
                            viewResult.gridImageView.mediaObjects
                        )
                        // The result's camera start is used only when it is present and starting;
                        // otherwise the previous one is kept with isStartingCamera off.
                        val gridViewState = if (viewResult.startCamera != null) {
                            if (viewResult.startCamera?.isStartingCamera!!) {
                                viewResult.startCamera!!
                            } else {
                                viewState.startCamera.copy(isStartingCamera = false)
                            }
                        } else {
                            viewState.startCamera.copy(isStartingCamera = false)
                        }
                        viewState.copy(
                            startCamera = gridViewState,
                            navigateTo = null,
                            navigateToHomeScreen = null,
                            popToast = null,
                            initNavigation = navigation,
                            isPseudoNextClickRequired = false,
                            gridImageView = gridState,
                            isGuideDialog = false
                        )
                    }
                    is StartCameraResult -> {
                        // Grid, navigation targets and toast are left as they were.
                        val navigation = viewState.initNavigation.copy(isPrepareForNavigation = false)
                        viewState.copy(
                            startCamera = viewResult.startCamera,
                            initNavigation = navigation,
                            isPseudoNextClickRequired = false,
                            isGuideDialog = false
                        )
                    }
                    is DismissResult -> {
                        // initNavigation is set to prepare SIGNATURE navigation, while navigateTo
                        // and popToast carry over.
                        viewState.copy(
                            startCamera = InitiateCamera(false),
                            initNavigation = InitNavigation(true, SurveyDestination.SIGNATURE),
                            gridImageView = null,
                            isGuideDialog = false
                        )
                    }
                    is SavingInputResult -> {
                        val navigation = viewState.initNavigation.copy(isPrepareForNavigation = false)
                        viewState.copy(
                            startCamera = InitiateCamera(false),
                            navigateTo = null,
                            initNavigation = navigation,
                            popToast = viewResult.errorMsg,
                            isPseudoNextClickRequired = false,
                            gridImageView = null,
                            isGuideDialog = false
                        )
                    }
                    is ResetResult -> {
                        // Only this branch turns isPseudoNextClickRequired on; initNavigation
                        // carries over.
                        viewState.copy(
                            startCamera = InitiateCamera(false),
                            isPseudoNextClickRequired = true,
                            gridImageView = null,
                            isGuideDialog = false
                        )
                    }
                    is RenderGuidedSeqImagesResult -> {
                        // Render the Guided Sequence images with the File Path of images
                        val navigation = viewState.initNavigation.copy(isPrepareForNavigation = false)
                        // If no grid has been emitted yet, currentGrid is null, so the new grid is
                        // null too and the paths are not shown.
                        val currentGrid = viewState.gridImageView
                        val gridState = currentGrid?.copy(mediaObjects = viewResult.filePaths)
                        viewState.copy(
                            startCamera = InitiateCamera(false),
                            navigateTo = null,
                            navigateToHomeScreen = null,
                            popToast = null,
                            initNavigation = navigation,
                            isPseudoNextClickRequired = false,
                            gridImageView = gridState,
                            isGuideDialog = false
                        )
                    }
                    is ShowGuideDialog -> {
                        // Only this branch turns isGuideDialog on. Other branches do not reset
                        // guideQuestion or vehicleCategory, so both carry over into later effects.
                        val navigation = viewState.initNavigation.copy(isPrepareForNavigation = false)
                        viewState.copy(
                            startCamera = InitiateCamera(false),
                            navigateTo = null,
                            navigateToHomeScreen = null,
                            popToast = null,
                            initNavigation = navigation,
                            isPseudoNextClickRequired = false,
                            gridImageView = null,
                            isGuideDialog = true,
                            guideQuestion = viewResult.question,
                            vehicleCategory = viewResult.vehicleCategory
                        )
                    }
                    is ShowClickedImagesResult -> {
                        val navigation = viewState.initNavigation.copy(isPrepareForNavigation = false)
                        val imageViewerId = R.id.imageViewerFrag
                        // The viewer is reached by fragment id with no destination object; the
                        // bundle comes from showImageViewer.
                        val navigationState = NavigationState(imageViewerId, null, viewResult.bundle, false)
                        viewState.copy(
                            startCamera = InitiateCamera(false),
                            navigateTo = navigationState,
                            initNavigation = navigation,
                            isPseudoNextClickRequired = false,
                            gridImageView = null,
                            isGuideDialog = false
                        )
                    }
                    else -> {
                        viewState.copy()
                    }
                }
            }
            is Result.Failure -> {
                // Only fetch, navigation and layout failures show their error as a toast. Any
                // other failure type re-posts the previous effect unchanged.
                when (val viewResult = result.value) {
                    is FetchSurveyResult -> {
                        viewState.copy(
                            popToast = viewResult.error
                        )
                    }
                    is OnNextClickResult -> {
                        viewState.copy(
                            popToast = viewResult.error
                        )
                    }
                    is InitialiseSurveyScreenResult -> {
                        viewState.copy(
                            popToast = viewResult.error
                        )
                    }
                    else -> {
                        viewState.copy()
                    }
                }
            }
        }
        emitViewState(effect)
    }

    /**
     * Turns a result into the next persistent screen state as a copy of surveyScreenState and
     * always publishes it, even when nothing changed, as for StartCameraResult. The
     * lastEventTriggered text does not always match the result name: DismissResult records
     * "StartSignatureResult" and RetryResult records "SavedSignatureResult".
     */
    private fun reduceResult(result: Result<SurveyResult>) {
        val state = when (result) {
            is Result.Loading -> {
                // Set loading state
                Timber.d("Is Loading")
                surveyScreenState.copy(
                    isLoading = true, lastEventTriggered = "Loading State"
                )
            }
            is Result.Success -> {
                when (val viewResult = result.value) {
                    is InitialiseSurveyScreenResult -> {
                        surveyScreenState.copy(
                            isLoading = false,
                            success = true,
                            parentLayout = viewResult.parentLayout,
                            elapsedTimeForScreen = viewResult.elapsedTimeForScreen,
                            lastEventTriggered = "InitialiseSurveyScreenResult"
                        )
                    }
                    is FetchSurveyResult -> {
                        // Only this branch changes the section: surveyData, surveyIndex,
                        // vehicleCategory and isLastSection come from here, and every other branch
                        // keeps them.
                        surveyScreenState.copy(
                            isLoading = false,
                            success = true,
                            surveyData = viewResult.listOfQuestions,
                            surveyIndex = viewResult.index,
                            vehicleCategory = viewResult.vehicleCategory,
                            lastEventTriggered = "FetchSurveyResult",
                            isLastSection = viewResult.isLastSection
                        )
                    }
                    is OnNextClickResult -> {
                        surveyScreenState.copy(
                            isLoading = false,
                            success = false,
                            lastEventTriggered = "OnNextClickResult"
                        )
                    }
                    is StartCameraResult -> {
                        surveyScreenState.copy()
                    }
                    DismissResult -> {
                        surveyScreenState.copy(
                            isLoading = false,
                            success = true,
                            lastEventTriggered = "StartSignatureResult"
                        )
                    }
                    is SavingInputResult -> {
                        surveyScreenState.copy(
                            isLoading = false,
                            success = true,
                            lastEventTriggered = "SavingInputResult"
                        )
                    }
                    ResetResult -> {
                        surveyScreenState.copy(
                            isLoading = false,
                            success = true,
                            lastEventTriggered = "StartTheNextScreen"
                        )
                    }
                    RetryResult -> {
                        surveyScreenState.copy(
                            isLoading = false,
                            success = true,
                            lastEventTriggered = "SavedSignatureResult"
                        )
                    }
                    is ShowClickedImagesResult -> {
                        surveyScreenState.copy(
                            isLoading = false,
                            success = false,
                            lastEventTriggered = "ShowClickedImagesResult"
                        )
                    }
                    else -> {
                        // Any other success type clears error and success and is labelled "Error".
                        surveyScreenState.copy(
                            isLoading = false,
                            error = null,
                            success = false,
                            lastEventTriggered = "Error"
                        )
                    }
                }
            }
            is Result.Failure -> {
                // Every failure gets the same generic error text; the failure's own contents are
                // not read.
                surveyScreenState.copy(
                    isLoading = false,
                    error = "Enter error",
                    success = false,
                    lastEventTriggered = "Error"
                )
            }
        }
        updateSurveyState(state)
    }

    /**
     * Same as openImageCamera, except that no camera start is emitted when the request builder
     * returns null. Selections start capture through this method.
     */
    fun initiatePhotoCapture(question: Question) {
        launch {
            val cameraRequest = surveyAPI.buildImageRequest(
                question,
                surveyStateLiveData.value?.vehicleCategory!!
            )
            if (cameraRequest != null) handleResult(
                Result.Success(
                    SurveyResult.StartCameraResult(
                        InitiateCamera(
                            true, question, arrayListOf(cameraRequest)
                        )
                    )
                )
            )
        }
    }

    /**
     * Returns the first media entry for a prompt as a path. With no entry, the null first element
     * becomes the string "null"; an empty list throws IndexOutOfBoundsException.
     */
    fun getImagePath(promptCode: String): String {
        val value = promptCodeToImagePathHM[promptCode]
        val firstPath = value?.get(0)
        // Entries can be BelreVelResponse objects or plain paths. For the former the imageUri is
        // returned, for anything else its string form.
        return if (firstPath is BelreVelResponse) firstPath.imageUri else firstPath.toString()
    }

    /**
     * Saves a drawn signature and stores its path under the event's prompt, replacing any earlier
     * media there. runBlocking makes the caller's thread wait until saveImage returns. Only the
     * state changes, to Loading and then RetryResult, so no effect is emitted.
     */
    private fun saveSignature(signatureEvent: SaveSignatureToDevice) {
        runBlocking {
            reduceResult(Result.Loading())
            val imagePath = surveyAPI.saveImage(signatureEvent.signature)
            // The path is wrapped in BelreVelResponse so that getImagePath reads it through
            // imageUri.
            promptCodeToImagePathHM[signatureEvent.promptCode] =
                mutableListOf(BelreVelResponse(imagePath, 0.0, 0.0, 0L))
            reduceResult(Result.Success(SurveyResult.RetryResult))
        }
    }
}
