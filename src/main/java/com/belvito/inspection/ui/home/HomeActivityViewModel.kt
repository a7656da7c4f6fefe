/*
 * Holds the home screen's state and turns each HomeEvent passed to handleEvent into one of two
 * outputs. The first is a lasting view state (loading flag and user info) exposed by uiState. The
 * second is a one-shot screen effect (prompt and navigation flags, version-check dialog) exposed
 * by screenStateEvent. Each new state is a copy() of the last one, kept in the private viewState
 * and screenState fields, so fields a step does not touch carry over. Case start times, the latest
 * signature, and the current survey and case are kept in memory for as long as the view model
 * lives.
 */
package com.belvito.inspection.ui.home

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.api.VersionApi
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.result.Result
import com.belvito.inspection.utils.Logger
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeActivityViewModel(val userAPI: UserAPI,val versionApi: VersionApi) : CoroutineViewModel() {

    /**
     * Carries HomeActivityViewState; it is written only through storeCaseData.
     */
    private val uiState = MutableLiveData<HomeActivityViewState>()
    /**
     * Carries HomeActivityEffect values; it is written only through updateScreenState.
     */
    private val screenStateEvent = SingleLiveEvent<HomeActivityEffect>()

    /**
     * Mirror of the last published view state, so each change starts from it instead of reading
     * the LiveData back.
     */
    private var viewState = HomeActivityViewState()
    /**
     * Mirror of the last emitted effect; each branch of reduceResult copies from this value.
     */
    private var screenState = HomeActivityEffect()
    /**
     * Maps an internal case id to an SystemClock.elapsedRealtime reading, in milliseconds.
     */
    private val caseStartTimes: HashMap<String, Long> = HashMap()

    /**
     * Gives 0L for an id with no recorded start, so 0 cannot be told apart from a real reading of
     * 0.
     */
    fun getCaseStartTime(internalCaseID : String) : Long {
        return caseStartTimes[internalCaseID] ?: 0L
    }
    fun uiState(): MutableLiveData<HomeActivityViewState> {
        return uiState
    }

    private fun recordCaseStart(internalCaseId: String) {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and ignores
        // wall-clock changes, so the difference between two readings is a duration, not a date.
        val caseStartTime = SystemClock.elapsedRealtime()
        saveCaseStartTime(internalCaseId, caseStartTime)
    }

    fun screenStateEvent(): SingleLiveEvent<HomeActivityEffect> {
        return screenStateEvent
    }

    init {
        Logger.d(HomeActivityViewModel::class.java.name)
    }

    private fun checkForVersionUpdate() {
        // Runs when the Back event arrives; a Success or Failure result is passed to reduceResult,
        // and Loading is dropped.
        launch {
            versionApi.checkForUpdatedVersion().let { result ->
                when (result) {
                    is Result.Success -> {
                        // The cast assumes the success value is a VersionUpdateResult.
                        print("Result for update type ${(result.value as HomeEventResult.VersionUpdateResult).updateType} and Version success")
                        reduceResult(Result.Success(result.value))
                    }

                    is Result.Failure -> {
                        reduceResult(Result.Failure(result.value))
                    }

                    is Result.Loading -> {
                    }
                }
            }
        }
    }

    /**
     * Reads the four user fields from UserAPI in sequence without a coroutine, then routes them
     * through handleSignatureResult, which is what publishes them.
     */
    private fun loadUserSession() {
        val userRole = userAPI.getRole()
        val userName = userAPI.getName()
        val userEmail = userAPI.getEmail()
        val userPhone = userAPI.getPhone()
        val userInfo = UserInfo(userName, userRole, userEmail, userPhone)
        val result = HomeEventResult.InitialliseEventResult(userInfo)
        handleSignatureResult(Result.Success(result))
    }

    private fun logout() {
        // Only the UserAPI call is made; neither state is changed afterwards.
        launch {
            userAPI.logoutUser()
        }
    }

    private fun updateScreenState(newState: HomeActivityEffect) {
        // screenState must be updated before emitting so that the next reduceResult copy builds on
        // this value.
        screenState = newState
        screenStateEvent.value = newState
    }

    private fun storeCaseData(newState: HomeActivityViewState) {
        viewState = newState
        uiState.value = viewState
    }

    private fun handleSignatureResult(result: Result<HomeEventResult>) {
        when (result) {
            is Result.Success -> {
                // Only InitialliseEventResult changes the view state: it clears isLoading and
                // replaces userInfo. The other results, Failure and Loading leave uiState
                // untouched.
                when (val cameraResult = result.value) {
                    is HomeEventResult.InitialliseEventResult -> {
                        val state = viewState.copy(
                            isLoading = false,
                            userInfo = cameraResult.userInfo
                        )
                        storeCaseData(state)
                    }

                    else -> {
                        // Ignore other results
                    }
                }
            }

            is Result.Failure -> {

            }

            is Result.Loading -> {

            }
        }
    }

    fun handleEvent(homeActivityEvents: HomeEvent) {
        when (homeActivityEvents) {
            is HomeEvent.Refresh -> {
                loadUserSession()
            }

            is HomeEvent.Back -> {
                checkForVersionUpdate()
            }

            is HomeEvent.Retry -> {
                // Failure maps to the effect with navigateToUpdateApp set.
                reduceResult(Result.Success(HomeEventResult.Failure))
            }

            is HomeEvent.UpdateCurrentSurvey -> {
                storeSurveyAndCase(homeActivityEvents)
            }

            is HomeEvent.SignatureFilePaths -> {
                saveSignaturePath(homeActivityEvents)
            }

            is HomeEvent.InspectionHasStarted -> {
                // Only the first start per case id is kept; see saveCaseStartTime.
                recordCaseStart(homeActivityEvents.internalCaseId)
            }

            is HomeEvent.Submit -> {
                // Idle maps to the effect with automaticDateTimeShowPrompt set.
                reduceResult(Result.Success(HomeEventResult.Idle))
            }

            is HomeEvent.Start -> {
                // Empty maps to the effect with openDateTimeSetting set.
                reduceResult(Result.Success(HomeEventResult.Empty))
            }

            is HomeEvent.Cancel -> {
                // Success maps to the effect with showGpsPrompt set.
                reduceResult(Result.Success(HomeEventResult.Success))
            }

            is HomeEvent.Dismissed -> {
                logout()
            }
        }
    }

    // Only the first recorded start time of a case is kept.
    private fun saveCaseStartTime(internalCaseId: String, startTime: Long) {
        // For example, starts recorded at 5000 and then 9000 for case "A" leave 5000 stored, so
        // repeated start events do not reset a case's timer.
        if (!caseStartTimes.containsKey(internalCaseId)) {
            Timber.d("Time recorded at the start of Survey $startTime ms")
            caseStartTimes[internalCaseId] = startTime
        }
    }

    fun saveSignaturePath(event: HomeEvent.SignatureFilePaths) {
        // Replaces the previous signature as a whole; only the most recent one is kept.
        userSignature = UserSignature(event.filePath,event.caseID,event.promptCode,event.containerViewId)
        // A single-element list is stored, so a second signature for the same prompt code replaces
        // the earlier path instead of adding to it.
        signatureFilePaths[event.promptCode] = mutableListOf(event.filePath)
        Timber.d("Signature path is saved in Home Screen")
        // The Loading result sets clickOnBackPressed in the next effect.
        return reduceResult(Result.Success(HomeEventResult.Loading))
    }

    private fun storeSurveyAndCase(event: HomeEvent.UpdateCurrentSurvey) {
        // Both fields are overwritten with whatever the event carries, replacing any earlier
        // survey and case.
        survey = event.currentSurvey
        currentCase = event.currentCase
    }

    /**
     * Each Success branch sets exactly one of the five prompt flags to true and the other four to
     * false, so only one prompt is signalled per emission. Fields not named in a copy, such as
     * versionCheckState outside the version branch, keep their previous value.
     */
    private fun reduceResult(result: Result<HomeEventResult>) {
        when (result) {
            is Result.Success -> {
                when (val cameraResult = result.value) {
                    is HomeEventResult.Loading -> {
                        val newState = screenState.copy(
                            clickOnBackPressed = true,
                            navigateToUpdateApp = false,
                            automaticDateTimeShowPrompt = false,
                            openDateTimeSetting = false,
                            showGpsPrompt = false
                        )
                        updateScreenState(newState)
                    }

                    is HomeEventResult.VersionUpdateResult -> {
                        // versionCheckState is set here and the five prompt flags are cleared,
                        // so an earlier prompt is not shown again.
                        val newState = screenState.copy(
                            clickOnBackPressed = false,
                            navigateToUpdateApp = false,
                            automaticDateTimeShowPrompt = false,
                            openDateTimeSetting = false,
                            showGpsPrompt = false,
                            versionCheckState = VersionCheckState(
                                toShowDialog = true,
                                updateType = cameraResult.updateType!!
                            )
                        )
                        updateScreenState(newState)
                    }

                    is HomeEventResult.Failure -> {
                        val newState = screenState.copy(
                            clickOnBackPressed = false,
                            navigateToUpdateApp = true,
                            automaticDateTimeShowPrompt = false,
                            openDateTimeSetting = false,
                            showGpsPrompt = false
                        )
                        updateScreenState(newState)
                    }

                    is HomeEventResult.Idle -> {
                        val newState = screenState.copy(
                            clickOnBackPressed = false,
                            navigateToUpdateApp = false,
                            automaticDateTimeShowPrompt = true,
                            openDateTimeSetting = false,
                            showGpsPrompt = false
                        )
                        updateScreenState(newState)
                    }

                    is HomeEventResult.Empty -> {
                        val newState = screenState.copy(
                            clickOnBackPressed = false,
                            navigateToUpdateApp = false,
                            automaticDateTimeShowPrompt = false,
                            openDateTimeSetting = true,
                            showGpsPrompt = false
                        )
                        updateScreenState(newState)
                    }

                    is HomeEventResult.Success -> {
                        val newState = screenState.copy(
                            clickOnBackPressed = false,
                            navigateToUpdateApp = false,
                            automaticDateTimeShowPrompt = false,
                            openDateTimeSetting = false,
                            showGpsPrompt = true
                        )
                        updateScreenState(newState)
                    }

                    else -> {
                    }
                }
            }

            is Result.Failure -> {
                val cameraResult = result.value
                if (cameraResult is HomeEventResult.VersionUpdateResult) {
                }
            }

            is Result.Loading -> {
            }
        }
    }

    /**
     * Holds the last signature reported through saveSignaturePath; empty strings and -1 mean no
     * signature has been saved yet.
     */
    data class UserSignature(
        var filePath : String = "",
        var caseID: String = "",
        var promptCode: String = "",
        var containerViewID: Int = -1
    )

    /**
     * Created on first access and keyed by prompt code; entries are added by saveSignaturePath.
     */
    val signatureFilePaths: HashMap<String, List<Any>> by lazy { HashMap<String, List<Any>>() }
    var userSignature = UserSignature("", "", "", -1)
        /**
         * Only code in this class can replace userSignature; readers outside get the latest value.
         */
        private set
    /**
     * survey and currentCase stay null until an UpdateCurrentSurvey event stores them.
     */
    var survey: Survey? = null
    var currentCase: Case? = null
}
