/*
 * Drives a case-details screen. handleEvent sends each CaseDetailsEvent to a handler that calls
 * CaseAPI or SurveyNavigationHelper, often inside a coroutine started with launch. Outcomes are
 * wrapped in a Result<CaseDetailsResult>: reduce turns them into a new CaseDetailsViewState, and
 * handleResultEffects turns them into one-shot CaseDetailsViewEffect values for navigation, toasts
 * and the decline dialog. The private state and effect fields hold the last values pushed and are
 * the base for every copy. Case details must first be loaded by the initialization event, since
 * accept, decline and start-inspection all read them from state.
 */
package com.belvito.inspection.ui.casedetails

import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.NotificationHelper2
import com.belvito.inspection.api.SurveyNavigationHelper
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.pojo.CaseType
import com.belvito.inspection.repo.pojo.cases.UpdateCaseData
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.home.CaseCancelDialogState
import com.belvito.inspection.ui.home.HomeResult
import com.belvito.inspection.ui.survey.NavigationState
import com.belvito.inspection.ui.survey.SurveyFrag
import com.belvito.inspection.utils.EmailValidator
import com.belvito.inspection.utils.Logger
import kotlinx.coroutines.launch

class CaseDetailsViewModel(private val caseAPI: CaseAPI,private val navigationAPI: SurveyNavigationHelper) : CoroutineViewModel() {
    /**
     * Being lateinit, this must be assigned before an accept succeeds, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationApi: NotificationHelper2

    private val _viewState = MutableLiveData<CaseDetailsViewState>()
    val viewState: MutableLiveData<CaseDetailsViewState> get() = _viewState

    private val _viewEffect = SingleLiveEvent<CaseDetailsViewEffect>()
    val viewEffect: SingleLiveEvent<CaseDetailsViewEffect> get() = _viewEffect

    /**
     * New values are always built by copying these, so any field not named in a copy keeps its
     * previous value.
     */
    private var state = CaseDetailsViewState()
    private var effect = CaseDetailsViewEffect()

    init {
        // Log the ViewModel's class name
        Logger.d(CaseDetailsViewModel::class.java.name)
    }

    /**
     * BackToListEvent runs acceptAssignedCase and DismissDialogEvent runs showDeclineCaseDialog;
     * the other events go to handlers of matching name.
     */
    fun handleEvent(caseDetailsEvents: CaseDetailsEvent) {
        when (caseDetailsEvents) {
            is CaseDetailsEvent.InitializeEvent -> handleInitializationEvent(caseDetailsEvents)
            is CaseDetailsEvent.RefreshEvent -> handleRefreshEvent(caseDetailsEvents)
            is CaseDetailsEvent.CaseDetailsSaveEditEvent -> handleCaseDetailsSaveEditEvent(
                caseDetailsEvents
            )

            is CaseDetailsEvent.RetryEvent -> handleRetryEvent(caseDetailsEvents)

            is CaseDetailsEvent.StartInspectionEvent -> {
                // caseType, vehicleCategory, companyId and companyName are overwritten from the
                // loaded case, so starting an inspection needs case details already in state.
                // case_id is not copied and must arrive set on the event.
                caseDetailsEvents.case_type = state.caseDetails?.case?.case_type
                caseDetailsEvents.vehicle_category =
                    state.caseDetails?.case?.vehicle?.vehicle_category
                caseDetailsEvents.company_id = state.caseDetails?.case?.company?.id
                caseDetailsEvents.company_name = state.caseDetails?.case?.company?.name
                handleStartInspectionEvent(caseDetailsEvents)
            }

            is CaseDetailsEvent.BackToListEvent -> {
                acceptAssignedCase()
            }
            is CaseDetailsEvent.DismissDialogEvent -> {
                showDeclineCaseDialog()
            }
        }
    }



    /**
     * Both ids come from the loaded case in state, so before details load this only logs an
     * analytics validation event. On success the state is marked accepted and this case's
     * notifications are cancelled. On failure the error text becomes a toast and isCaseAccepted is
     * reset to false.
     */
    private fun acceptAssignedCase() {
        launch {
            val caseId: String? = state.caseDetails?.case?.case_id
            val inspectionId = state.caseDetails?.case?.inspection?.id

            if (caseId == null || inspectionId == null) {
                AnalyticsLogger.instance.logCaseAcceptValidationErrorCaseDetail()
                return@launch
            }
            reduce(Result.Loading())

            when (val result = caseAPI.acceptCase( caseId,inspectionId)) {
                is Result.Success -> {
                    AnalyticsLogger.instance.logCaseAcceptSuccessCaseDetail()
                    reduce(Result.Success(CaseDetailsResult.CaseAcceptResult(success = true,error = null)))
                    // Runs after the state update, so the UI already shows the case as accepted
                    // when its notifications are cleared.
                    notificationApi.cancelCaseNotifications(caseId = caseId)

                }

                is Result.Failure -> {
                    // The failure payload is expected to be a HomeResult.HasAcceptedCase; its
                    // error is rewrapped as a CaseAcceptResult so handleResultEffects can clear
                    // loading and show it.
                    val error = (result.value as HomeResult.HasAcceptedCase).error
                    AnalyticsLogger.instance.logCaseAcceptApiErrorCaseDetail("Error message: ${error}")
                    handleResultEffects(Result.Failure(CaseDetailsResult.CaseAcceptResult(success = false,error = error)))
                }
                else -> {}
            }
        }
    }

    /**
     * Acts only through an effect and leaves view state untouched; with no loaded case or no
     * inspection id it returns silently.
     */
    private fun showDeclineCaseDialog() {
        val caseDetails = state.caseDetails
        val caseId: String? = caseDetails?.case?.case_id
        val inspectionId = caseDetails?.case?.inspection?.id

        if (caseId == null || inspectionId == null) {
            return
        }
        handleResultEffects(Result.Success(CaseDetailsResult.ShowDeclineCaseDialog(inspection_id = inspectionId, case_id = caseId)))

    }

    /**
     * Loading is set before the coroutine starts so the UI reacts at once; handleResultEffects
     * clears it when the navigation effect is emitted.
     */
    private fun handleStartInspectionEvent(event: CaseDetailsEvent.StartInspectionEvent) {
        reduce(Result.Loading()) // Show Loading UI
        launch {
            val surveyFragName: String = SurveyFrag::class.java.name
            // The destination is the survey fragment at index 0 titled Vehicle Details; the bundle
            // for survey index 0 receives the five string arguments below.
            val destination = navigationAPI.createDynamicDestination(event.fragmentNavigator,surveyFragName, 0, "Vehicle Details")
            val bundle = navigationAPI.createSurveyIndexBundle( 0)

            // Each !! throws if its field is null, for example when StartInspectionEvent arrives
            // before a case is loaded; the exception is raised inside the coroutine and no
            // navigation effect is emitted.
            navigationAPI.addString(bundle,"case_id",event.case_id!!)
            navigationAPI.addString(bundle,"company_id",event.company_id!!)
            navigationAPI.addString(bundle,"company_name",event.company_name!!)
            navigationAPI.addString(bundle,"vehicle_category",event.vehicle_category!!)
            navigationAPI.addString(bundle,"case_type",event.case_type!!)

            handleResultEffects(
                Result.Success(
                    CaseDetailsResult.StartInspectionResult(
                        destination = destination,
                        bundle = bundle,
                        error = null
                    )
                )
            )
        }
    }

    /**
     * Nothing is refetched: the state is only reset to not loading and not editing, with
     * resultType INITIALISE_SCREEN, so the screen redraws from the details already held.
     */
    private fun handleRetryEvent(event: CaseDetailsEvent.RetryEvent) {

        reduce(Result.Success(CaseDetailsResult.ReloadResult))
    }

    /**
     * The first broken validation rule stops the save with a failed state, in which isEditing
     * stays true so the form stays open, and a toast carrying the message. Only valid edits reach
     * saveCaseEdits, whose success value is reduced directly and gives resultType SAVED_EDIT_CASE
     * when it is a CaseDetailsViewSaveEditsResult.
     */
    private fun handleCaseDetailsSaveEditEvent(event : CaseDetailsEvent.CaseDetailsSaveEditEvent){

        reduce(Result.Loading()) // Show Loading UI
        launch {
            val savingError = validateCaseEdits(event.caseEdits)
            if (savingError.hasError) {
                AnalyticsLogger.instance.logSaveChangesValidationErrorCaseDetail()

                reduce(Result.Failure(   CaseDetailsResult.CaseDetailsViewSaveEditsResult(
                    caseDetails = null,
                    success = false,
                    error = savingError
                )))

                handleResultEffects(Result.Failure(
                    CaseDetailsResult.CaseDetailsViewSaveEditsResult(
                        caseDetails = null,
                        success = false,
                        error = savingError
                    )
                ))
                return@launch
            }

            reduce(Result.Loading())
            val result = caseAPI.saveCaseEdits(event.case_id,event.caseEdits)

            when (result) {
                is Result.Success -> {
                    AnalyticsLogger.instance.logSaveChangesSuccessCaseDetail()
                    reduce(Result.Success(
                        result.value
                    ))


                }

                is Result.Failure -> {
                    // The failure value is read as a CaseDetailsViewSaveEditsResult for the log;
                    // the same result then goes to handleResultEffects, which clears loading and
                    // toasts the nested message.
                    val error = (result.value as CaseDetailsResult.CaseDetailsViewSaveEditsResult).error
                    AnalyticsLogger.instance.logSaveChangesApiErrorCaseDetail("Error message: ${error}")
                    handleResultEffects(result)
                }

                else -> {}
            }
        }



    }

    /**
     * Rules are checked in a fixed order and the first failure wins, so only one message is
     * reported. Example: phone 98765 (5 characters) together with a bad email yields only Phone
     * number is invalid. The phone rule tests length alone, so any ten characters pass, and a
     * blank email is accepted.
     */
    private fun validateCaseEdits(data: UpdateCaseData)  : SavingEditsError {
        val error: SavingEditsError

        // Phone number validation (required, 10 digits)
        if (data.customer_phone.isNullOrBlank() || data.customer_phone.length != 10) {
            error = SavingEditsError(hasError = true, error = "Phone number is invalid")
        }
        // Email validation (optional, must be valid if provided)
        else if (!data.customer_email.isNullOrBlank() && !EmailValidator.isValidEmail(data.customer_email)) {
            error = SavingEditsError(hasError = true, error = "Invalid Email ID")
        }
        // Registration number (required)
        else if (data.vehicle_registration_number.isNullOrBlank()) {
            error = SavingEditsError(hasError = true, error = "Reg No cannot be blank")
        }
        // Vehicle class (checks the registration number field)
        else if (data.vehicle_registration_number.isNullOrBlank()) {
            error = SavingEditsError(hasError = true, error = "Vehicle class cannot be blank")
        }
        // Make (required)
        else if (data.vehicle_make.isNullOrBlank()) {
            error = SavingEditsError(hasError = true, error = "Vehicle make cannot be blank")
        }
        // Model (required)
        else if (data.vehicle_model.isNullOrBlank()) {
            error = SavingEditsError(hasError = true, error = "Vehicle model cannot be blank")
        }
        // Variant (required)
        else if (data.vehicle_variant.isNullOrBlank()) {
            error = SavingEditsError(hasError = true, error = "Vehicle Variant cannot be blank")
        }
        // Color (required)
        else if (data.vehicle_color.isNullOrBlank()) {
            error = SavingEditsError(hasError = true, error = "Vehicle color cannot be blank")
        } else {
            // Callers check hasError, so the empty message is never shown.
            error = SavingEditsError(hasError = false, error = "")
        }

        return error
    }

    /**
     * Reduces ErrorResult, which clears loading, turns editing on and sets resultType NOTHING; no
     * data is fetched.
     */
    private fun handleRefreshEvent(event:CaseDetailsEvent.RefreshEvent){
        reduce(Result.Success(CaseDetailsResult.ErrorResult))
    }


    /**
     * Reduces Loading and then InitializationResult, which sets isCaseActive but leaves isLoading
     * true, so the spinner stays until case data arrives. Active cases are read offline by
     * internal id; assigned cases are fetched from the server by server id. A screen type matching
     * neither gives a null type, the coroutine does nothing and loading stays on.
     */
    private fun handleInitializationEvent(event:CaseDetailsEvent.InitializeEvent) {

        reduce(Result.Loading()) // Show Loading UI

        if (event.screenType  == ScreenType.ACTIVE_CASE.name) {
            reduce(Result.Success(CaseDetailsResult.InitializationResult(isCaseActive = true)))

        } else {
            reduce(Result.Success(CaseDetailsResult.InitializationResult(isCaseActive = false)))
        }
        val type = event.toCaseType()


        launch {

            if(type is CaseType.AcceptedCase)
            {

                val data = caseAPI.getSingleCaseOffline(type.internalCaseId)
                if(data != null)
                {
                    // A found case clears loading and stores the details; a missing one reduces a
                    // failure whose error field holds the result's toString text.
                    reduce(Result.Success(CaseDetailsResult.CaseDetailResult(data,true,null)))

                }
                else{
                    reduce(Result.Failure(CaseDetailsResult.CaseDetailResult(null,false,"No Data Found")))
                }

            }
            else if(type is CaseType.AssignedCase)
            {
                val result = caseAPI.getSingleCaseOnline(type.serverCaseId)
                when(result)
                {
                    is Result.Success -> {
                        reduce(result)
                    }
                    is Result.Failure -> {
                        // Online failures only take the effect path, which shows a toast; state is
                        // not reduced here.
                        handleResultEffects(result)

                    }
                    else -> {}
                }
            }

        }
    }



    /**
     * Only the id belonging to the matched screen type is forced with !!, so ACTIVE_CASE with a
     * null internalCaseId throws, and an unknown type gives null.
     */
    private fun CaseDetailsEvent.InitializeEvent.toCaseType() =
        when (screenType) {
            ScreenType.ACTIVE_CASE.name -> CaseType.AcceptedCase(internalCaseId!!)
            ScreenType.ASSIGNED_CASE.name -> CaseType.AssignedCase(serverCaseId!!)
            else -> null
        }



    /**
     * Keeps the private copy and the observable in step, because reduce reads state, not the
     * LiveData, as the base for the next copy.
     */
    private fun updateState(newState: CaseDetailsViewState) {
        state = newState
        _viewState.value = newState
    }

    // Emit side effects
    private fun emitEffect(newEffect: CaseDetailsViewEffect) {
        // Because each effect is copied from the previous one, a field such as popToast stays set
        // in later effects unless it is overwritten, so a later navigation effect still carries
        // the last toast text.
        effect = newEffect
        _viewEffect.value = newEffect
    }

    /**
     * Loading changes only isLoading. Failures clear loading and success and store the payload's
     * toString in error; a failed save keeps isEditing true, and the other named failures set it
     * false. Successes set resultType by payload: CaseDetailResult and
     * CaseDetailsViewSaveEditsResult replace caseDetails, CaseAcceptResult sets isCaseAccepted,
     * and InitializationResult, StartInspectionResult and ShowDeclineCaseDialog leave isLoading as
     * it was.
     */
    private fun reduce(result: Result<CaseDetailsResult>) {
        val newState = when (result) {
            is Result.Failure -> when (val error = result.value) {
                is CaseDetailsResult.StartInspectionResult ->
                    state.copy(isLoading = false, error = result.value.toString(), success = false, isEditing = false)

                is CaseDetailsResult.CaseDetailResult ->
                    state.copy(isLoading = false, error = result.value.toString(), success = false, isEditing = false)

                is CaseDetailsResult.CaseDetailsViewSaveEditsResult ->
                    state.copy(isLoading = false, error = result.value.toString(), success = false, isEditing = true)

                is CaseDetailsResult.CaseAcceptResult ->
                    state.copy(isLoading = false, error = result.value.toString(), success = false, isEditing = false)

                else ->
                    state.copy(isLoading = false, error = result.value.toString(), success = false)
            }

            is Result.Loading -> state.copy(isLoading = true)

            is Result.Success -> when (val data = result.value) {
                is CaseDetailsResult.InitializationResult ->
                    state.copy(
                        isEditing = false,
                        isCaseActive = data.isCaseActive,
                        resultType = CaseDetailsResultType.INITIALISE_SCREEN
                    )

                is CaseDetailsResult.CaseDetailResult ->
                    state.copy(
                        isLoading = false,
                        success = true,
                        caseDetails = data.caseDetails,
                        isEditing = false,
                        resultType = CaseDetailsResultType.INITIALISE_SCREEN
                    )

                is CaseDetailsResult.ErrorResult ->
                    state.copy(
                        isLoading = false,
                        success = true,
                        isEditing = true,
                        resultType = CaseDetailsResultType.NOTHING
                    )

                is CaseDetailsResult.ReloadResult ->
                    state.copy(
                        isLoading = false,
                        success = true,
                        isEditing = false,
                        resultType = CaseDetailsResultType.INITIALISE_SCREEN
                    )

                is CaseDetailsResult.CaseDetailsViewSaveEditsResult ->
                    state.copy(
                        isLoading = false,
                        success = true,
                        caseDetails = data.caseDetails,
                        isEditing = false,
                        resultType = CaseDetailsResultType.SAVED_EDIT_CASE
                    )

                is CaseDetailsResult.StartInspectionResult ->
                    state.copy(
                        isEditing = false,
                        resultType = CaseDetailsResultType.INITIALISE_SCREEN
                    )
                is CaseDetailsResult.CaseAcceptResult ->
                    state.copy(
                        isLoading = false,
                        isEditing = false,
                        isCaseAccepted = true,
                        resultType = CaseDetailsResultType.INITIALISE_SCREEN
                    )
                is CaseDetailsResult.ShowDeclineCaseDialog ->
                    state.copy(
                        isEditing = false,

                        resultType = CaseDetailsResultType.INITIALISE_SCREEN
                    )
            }
        }
        updateState(newState)
    }

    // Handles navigation or other side effects
    private fun handleResultEffects(result: Result<CaseDetailsResult>) {


        // For StartInspectionResult, loading is cleared first and then a NavigationState is
        // emitted, with the destination's id as its direction; ShowDeclineCaseDialog emits a
        // visible dialog state holding both ids.
        when (result) {

            is Result.Success ->
            {
                when (val value = result.value) {
                    is CaseDetailsResult.StartInspectionResult ->
                    {
                        updateState(state.copy(isLoading = false))
                        emitEffect(effect.copy(navigateTo = NavigationState(direction = value.destination.id,destination = value.destination, bundle = value.bundle )))
                    }

                    is CaseDetailsResult.ShowDeclineCaseDialog -> {
                        emitEffect(
                            effect.copy(
                                displayCaseCancelDialog = CaseCancelDialogState(
                                    isShow = true,
                                    caseId = value.case_id,
                                    inspectionId = value.inspection_id
                                )
                            )
                        )
                    }

                    else -> {}
                }
            }

            is Result.Failure ->
            {
                // Failures become toasts with navigateTo cleared. Save failures take the message
                // from the nested SavingEditsError, accept failures also reset isCaseAccepted, and
                // any other payload re-emits an unchanged copy of the last effect.
                when (val error = result.value) {
                    is CaseDetailsResult.StartInspectionResult ->
                    {
                        emitEffect(effect.copy(navigateTo = null, popToast = error.error))
                    }
                    is CaseDetailsResult.CaseDetailResult ->
                    {
                        emitEffect(effect.copy(navigateTo = null, popToast = error.error))
                    }
                    is CaseDetailsResult.CaseDetailsViewSaveEditsResult ->
                    {
                        updateState(state.copy(isLoading = false))
                        emitEffect(effect.copy(navigateTo = null, popToast = error.error?.error))
                    }
                    is CaseDetailsResult.CaseAcceptResult ->
                    {
                        updateState(state.copy(isLoading = false,isCaseAccepted = false))
                        emitEffect(effect.copy(navigateTo = null, popToast = error.error))
                    }
                    else ->
                    {
                        emitEffect(effect.copy())
                    }
                }
            }
            else -> {}
        }
    }

}
