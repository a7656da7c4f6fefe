/*
 * Runs the home screen's case lists as an event-to-state loop. The view sends HomeEvent2 values to
 * handleEvent, which dispatches to private handlers. These handlers either call CaseAPI or
 * WorkManagerAPI inside coroutines, or build HomeResult values directly. Results take one of two
 * paths: renderResult turns them into lasting HomeViewState on viewState, and handleResult turns
 * them into HomeViewEffect values on viewEffects for navigation, toasts, dialogs and calls. Each
 * path keeps a private last value, currentState or currentEffect, and every update copies it and
 * changes only some fields.
 */
package com.belvito.inspection.ui.home

import com.belvito.inspection.R
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.NotificationHelper2
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.pojo.CaseType
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.casedetails.NavigationState
import com.belvito.inspection.utils.Logger
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeFragViewModel(
    private val caseApi: CaseAPI,
    private val workManagerApi: WorkManagerAPI
) : CoroutineViewModel() {

    /**
     * Written only through updateState, so it always matches currentState.
     */
    val viewState = MutableLiveData<HomeViewState>()
    /**
     * Starting from this copy lets a loading toggle leave the current lists untouched.
     */
    private var currentState = HomeViewState()
    /**
     * Effects such as navigation, toasts, dialogs and calls are kept apart from viewState so they
     * are not part of the lasting screen state.
     */
    val viewEffects = SingleLiveEvent<HomeViewEffect>()

    init {
        Logger.d(HomeFragViewModel::class.java.name)
    }

    /**
     * This is the refresh path, and it differs from RefetchCasesEvent and StartupEvent in also
     * retrying media upload. The retry runs in its own coroutine, so the case fetch does not wait
     * for it.
     */
    private fun reloadCases() {
        fetchAllCases()
        retrySyncOperation()
    }

    private fun retrySyncOperation() {
        launch {
            workManagerApi.retryMediaUpload("")
        }
    }

    /**
     * Setting viewState.value uses LiveData.setValue, which must run on the main thread. Calls
     * made from inside launch therefore depend on the coroutine scope dispatching on main.
     */
    private fun updateState(state: HomeViewState) {
        currentState = state
        viewState.value = state
    }

    /**
     * This must be assigned before an accept succeeds, because onAcceptCase reads it after the API
     * call. Reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var notificationApi: NotificationHelper2

    /**
     * Only Loading and Success change state here, and failures go through handleResult instead.
     * Result types not listed, such as HasToNavigate, leave the state as it is.
     */
    private fun renderResult(result: Result<HomeResult>) {
        Timber.d("Passing result to View")
        when (result) {
            is Result.Loading -> updateState(currentState.copy(isLoading = true))
            is Result.Success -> {
                System.out.print("Test contains ${result.value}")
                when (val data = result.value) {
                    is HomeResult.GetAllCasesResult -> {
                        System.out.print("Test contains active size list = ${data.activeCases?.size}")
                        val acceptedCases = data.activeCases
                        val assignedCases = data.assignedCases
                        // A null list counts as empty. For example, assignedCases of null gives
                        // isAssignedCaseEmpty true and assignedCasesList null, and an empty list
                        // also gives true.
                        updateState(
                            currentState.copy(
                                isLoading = false,
                                isAssignedCaseEmpty = assignedCases?.isEmpty() ?: true,
                                isAcceptedCaseEmpty = acceptedCases?.isEmpty() ?: true,
                                assignedCasesList = assignedCases,
                                acceptedCasesList = acceptedCases
                            )
                        )
                    }
                    is HomeResult.HasAcceptedCase -> {
                        updateState(currentState.copy(isLoading = false))
                        // Re-entering handleEvent leads to fetchAllCases(true), so the lists are
                        // reloaded from the server after the accept.
                        handleEvent(HomeEvent2.RefetchCasesEvent)
                    }
                    is HomeResult.HasDeclinedCase -> {
                        updateState(currentState.copy(isLoading = false))
                        handleEvent(HomeEvent2.RefetchCasesEvent)
                    }
                    is HomeResult.MakePhoneCallResult -> {
                        // An unchanged copy re-emits the same state and triggers no effect; the
                        // call itself is handled in handleResult.
                        updateState(currentState.copy())
                    }
                    is HomeResult.IsAcceptCaseLoading ->{
                        // isMainLoader covers the accept call and is separate from isLoading,
                        // which covers list fetches.
                        updateState(currentState.copy(isMainLoader = data.success))
                    }
                    else -> {}
                }
            }
            is Result.Failure -> {
                // Failures are not rendered as view state.
            }
        }
    }

    /**
     * Keeps currentEffect in step so the next copy starts from the last emitted effect.
     */
    private fun updateEffect(effect: HomeViewEffect) {
        currentEffect = effect
        viewEffects.value = effect

    }

    /**
     * Handles all home screen MVI events.
     * */

    fun handleEvent(homeViewEvent: HomeEvent2) {
        when (homeViewEvent) {
            is HomeEvent2.RefreshCasesEvent -> reloadCases()
            is HomeEvent2.RefetchCasesEvent -> fetchAllCases(true)
            is HomeEvent2.StartupEvent -> fetchAllCases(true)
            is HomeEvent2.AcceptedCaseCardClickEvent -> onAcceptedCaseClicked(homeViewEvent)
            is HomeEvent2.AssignedCaseCardClickEvent -> onAssignedCaseClicked(homeViewEvent)
            is HomeEvent2.CallCustomerButtonEvent -> onCallCustomer(homeViewEvent)
            is HomeEvent2.CaseAcceptButtonEvent -> onAcceptCase(homeViewEvent)
            is HomeEvent2.CaseDeclineButtonEvent -> onDeclineCase(homeViewEvent)
        }
    }

    /**
     * This starts with all defaults, meaning no navigation, toast, dialog or call. It is declared
     * after handleEvent but is set up at construction, before any event arrives.
     */
    private var currentEffect = HomeViewEffect()

    /**
     * The phone number goes out as the callCustomer effect through handleResult. It makes no
     * network request.
     */
    private fun onCallCustomer(event: HomeEvent2.CallCustomerButtonEvent) {
        Timber.d("Calling Customer ${event.phoneNumber}")
        handleResult(Result.Success(HomeResult.MakePhoneCallResult(event.phoneNumber)))
    }

    /**
     * The coroutine does no suspending work. It only moves the effect emission into the
     * ViewModel's scope.
     */
    private fun onAcceptedCaseClicked(event: HomeEvent2.AcceptedCaseCardClickEvent) {
        this.launch {
            handleResult(
                Result.Success(
                    HomeResult.HasToNavigate(
                        R.id.action_home_to_casedetails,
                        CaseType.AcceptedCase(
                            event.caseId
                        )
                    )
                )
            )
        }

    }


    /**
     * This only asks the view to show the cancel dialog with both ids, and it makes no API call.
     */
    private fun onDeclineCase(event: HomeEvent2.CaseDeclineButtonEvent) {
        handleResult(Result.Success(HomeResult.ShowDeclineCaseDialog(event.inspectionId, event.caseId)))
    }

    /**
     * The main loader is turned on synchronously, before the coroutine starts. Both outcomes turn
     * it off again before anything else is shown, so it never stays on after a Success or Failure.
     */
    private fun onAcceptCase(event: HomeEvent2.CaseAcceptButtonEvent) {
        renderResult(Result.Success(HomeResult.IsAcceptCaseLoading(true)))
        this.launch {
            val acceptCaseResult: Result<HomeResult> =
                caseApi.acceptCase(event.caseId, event.inspectionId)
            when (acceptCaseResult) {
                is Result.Success -> {
                    AnalyticsLogger.logCaseAcceptedHomeScreenSuccess()
                    renderResult(Result.Success(HomeResult.IsAcceptCaseLoading(false)))
                    // The loader is cleared first. A HasAcceptedCase result then triggers a
                    // refetch through RefetchCasesEvent.
                    renderResult(Result.Success(acceptCaseResult.value))
                    // Notifications are cancelled only after the accepted result has been rendered
                    // and the refetch started.
                    notificationApi.cancelCaseNotifications((event.caseId))
                }
                is Result.Failure -> {
                    AnalyticsLogger.logCaseAcceptApiErrorHomeScreen("Error message: ${(acceptCaseResult.value as HomeResult.HasAcceptedCase).error}")
                    renderResult(Result.Success(HomeResult.IsAcceptCaseLoading(false)))
                    // The Failure payload reaches the HasAcceptedCase branch of handleResult,
                    // which clears isLoading and shows its error as a toast.
                    handleResult(Result.Failure(acceptCaseResult.value))
                }
                is Result.Loading -> {}
            }
        }
    }

    private fun onAssignedCaseClicked(event: HomeEvent2.AssignedCaseCardClickEvent) {
        this.launch {
            handleResult(Result.Success(HomeResult.HasToNavigate(R.id.action_home_to_casedetails,  CaseType.AssignedCase(event.caseId))))
        }
    }

    /**
     * Loading is rendered before launch, so the list spinner is set even if getAllCases returns at
     * once. A Success goes to renderResult, and a Failure goes to handleResult, which clears the
     * spinner and shows a toast.
     */
    private fun fetchAllCases(forceRefresh: Boolean = false) {
        renderResult(Result.Loading())

        this.launch {
            val allCasesResult: Result<HomeResult> =
                caseApi.getAllCases()
            when (allCasesResult) {
                is Result.Success -> {
                    renderResult(Result.Success(allCasesResult.value))
                }
                is Result.Failure -> {
                    handleResult(Result.Failure(allCasesResult.value))
                }
                is Result.Loading -> {}
            }
        }

    }

    /**
     * Each Success effect sets the other effect fields back to their defaults, so a navigation,
     * toast or call from an earlier effect is not carried into the new one.
     */
    private fun handleResult(result: Result<HomeResult>) {
        when (result) {
            is Result.Success -> {
                when (val data = result.value) {
                    is HomeResult.MakePhoneCallResult -> {
                        // For example, number 555 gives an effect with only callCustomer set.
                        updateEffect(currentEffect.copy(
                            navigateTo = null,
                            popToast = null,
                            displayCaseCancelDialog = CaseCancelDialogState(),
                            displayCaseRescheduleDialog = false,
                            callCustomer = data.phoneNumber
                        ))

                    }
                    is HomeResult.ShowDeclineCaseDialog -> {
                        // The dialog state carries true, the caseId and the inspectionId in that
                        // order, and all other effect fields are cleared.
                        updateEffect(currentEffect.copy( navigateTo = null,
                            popToast = null,
                            displayCaseCancelDialog = CaseCancelDialogState(
                                true,
                                data.caseId,
                                data.inspectionId
                            ),
                            displayCaseRescheduleDialog = false,
                            callCustomer = null
                            ))
                    }
                    is HomeResult.HasToNavigate -> {
                        updateEffect(
                            currentEffect.copy(navigateTo = NavigationState(data.navigationId, data.caseType),
                                popToast = null,
                                displayCaseCancelDialog = CaseCancelDialogState(),
                            displayCaseRescheduleDialog = false,
                            callCustomer = null
                        ))
                    }
                    else -> {}


                }
            }
            is Result.Failure -> {
                // Every Failure clears isLoading and sets popToast. displayCaseRescheduleDialog is
                // left at its last value.
                when (val data = result.value) {
                    is HomeResult.GetAllCasesResult -> {
                        updateState(
                            currentState.copy(
                                isLoading = false
                            )
                        )
                        // The toast text is built by string interpolation from data.error.
                        updateEffect(
                            currentEffect.copy(
                                navigateTo = null,
                                popToast = "${data.error}",
                                displayCaseCancelDialog = CaseCancelDialogState(),
                                callCustomer = null
                            )
                        )

                    }
                    is HomeResult.HasAcceptedCase -> {
                        updateState(
                            currentState.copy(
                                isLoading = false
                            )
                        )
                        updateEffect(
                            currentEffect.copy(
                                navigateTo = null,
                                popToast = "${data.error}",
                                displayCaseCancelDialog = CaseCancelDialogState(),
                                callCustomer = null
                            )
                        )
                    }
                    else -> {
                        updateState(
                            currentState.copy(
                                isLoading = false
                            )
                        )
                        // Other result types have no error field to read, so the toast shows the
                        // result's toString().
                        updateEffect(
                            currentEffect.copy(
                                navigateTo = null,
                                popToast = data.toString(),
                                displayCaseCancelDialog = CaseCancelDialogState(),
                                callCustomer = null
                            )
                        )
                    }
                }
            }
            is Result.Loading -> {}
        }
    }
}
