/*
 * Runs decline and cancel requests for a case in coroutines and reports the outcome through two
 * LiveData streams: a view state holding loading and success flags, and an effect holding an error
 * message. Each public request first marks loading, then calls CaseAPI, logs analytics and passes
 * the outcome to onResult, which updates both streams. The private viewState and currentEffect
 * fields hold the last emitted values, so every update is a copy of the latest one.
 * notificationApi must be assigned before a decline succeeds.
 */
package com.belvito.inspection.ui.declinecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.result.Result
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.NotificationHelper2
import com.belvito.inspection.pojo.CancelCasePojo
import com.belvito.inspection.ui.home.HomeResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

class DeclineCaseViewModel(
    private val caseAPI: CaseAPI
) : CoroutineViewModel() {

    /**
     * Lateinit, so a successful decline throws UninitializedPropertyAccessException if nothing has
     * assigned it.
     */
    lateinit var notificationApi: NotificationHelper2

    private val stateLiveData = MutableLiveData<DeclineCaseViewState>()
    private val effectLiveData = MutableLiveData<DeclineCaseEffect>()

    /**
     * Updates copy from these, so fields an update does not name keep their last values.
     */
    private var viewState = DeclineCaseViewState()
    private var currentEffect = DeclineCaseEffect()

    val state: LiveData<DeclineCaseViewState>
        get() = stateLiveData

    val effect: LiveData<DeclineCaseEffect>
        get() = effectLiveData

    /**
     * Handles only Loading and Success; failures reach the streams through onResult instead.
     */
    private fun applyResult(result: Result<HomeResult.HasDeclinedCase>) {
        when (result) {
            is Result.Loading -> {
                setViewState(viewState.copy(isLoading = true))
            }
            is Result.Success -> {
                setViewState(viewState.copy(isLoading = false, isSuccess = true))
                setEffect(currentEffect.copy(error = null))
            }
            else -> {}
        }
    }

    /**
     * The field is stored before the LiveData is set so that the next copy() starts from this
     * state.
     */
    private fun setViewState(state: DeclineCaseViewState) {
        this.viewState = state
        stateLiveData.value = state
    }

    private fun setEffect(effect: DeclineCaseEffect) {
        currentEffect = effect
        effectLiveData.value = effect
    }

    fun declineCase(
        inspectionID: String,
        caseID: String,
        reason: String
    ) {
        Timber.d("Entered Decline Case method")
        // Loading is emitted at once, before the request coroutine starts.
        applyResult(Result.Loading())

        launch {
            val result = caseAPI.declineCase(caseID, inspectionID, reason)

            if (result is Result.Success) {
                val declineCaseResponse = result.value
                when {
                    // Success is applied twice, once by applyResult and once by onResult, and both
                    // leave isSuccess true and isLoading false; notifications for the case are
                    // cancelled only on this path.
                    declineCaseResponse.success!! -> {
                        applyResult(Result.Success(result.value))
                        AnalyticsLogger.logDeclineCaseSuccess()
                        onResult(Result.Success(
                            HomeResult.HasDeclinedCase(
                                success = true,
                                "")
                        ))
                        notificationApi.cancelCaseNotifications(caseID)

                    }
                    // The server answered but refused the decline, so its error text becomes the
                    // effect's error.
                    declineCaseResponse.success == false -> {
                        AnalyticsLogger.logDeclineCaseApiError("Error message: ${result.value.error}")
                        onResult(Result.Failure(result.value))
                        Timber.d("Can decline failed with error ${result.value.success}")
                    }
                }

            } else if (result is Result.Failure) {
                // The request itself failed; its error is shown in the effect and logged even when
                // blank.
                AnalyticsLogger.logDeclineCaseApiError("Error message: ${result.value.error}")
                onResult(Result.Failure(result.value))
                if (!result.value.error.isNullOrBlank()) {
                    Timber.d("Can decline failed with error ${result.value.error}")
                }
            }
        }
    }

    fun cancelCaseRequest(case_Id: String, reason: CancelCasePojo) {
        Timber.d("Cancelled Case Method")

        applyResult(Result.Loading())
        launch {
            // Both the id lookup and the cancel call sit inside the try, so an exception from
            // either is reported as a failure.
            val response = try {
                // The cancel request needs the server-side id of the case
                val serverCaseId = caseAPI.getServerCaseId(case_Id)
                caseAPI.cancelCaseRequest(serverCaseId!!, reason)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the coroutine is not reported to the view as an
                // error.
                throw e
            } catch (e: Exception) {
                // Falls back to toString() when the exception has no message, then return@launch
                // skips the response handling.
                onResult(Result.Failure(HomeResult.HasDeclinedCase(success = false, error = e.message ?: e.toString())))
                return@launch
            }
            if (response.isSuccessful) {
                AnalyticsLogger.logCancelCaseSuccess()
                onResult(Result.Success(
                    HomeResult.HasDeclinedCase(
                        success = true,
                        "")
                ))
            } else {
                // A response that is not successful sets the effect's error to the response's
                // message text.
                AnalyticsLogger.logCancelCaseApiError("Error code: ${response.code()} Error message: ${response.message()}")
                onResult(Result.Failure(
                    HomeResult.HasDeclinedCase(
                        success = false,
                        error = response.message())
                ))
                Timber.d("Cancelling case failed because ${response.message()}")
            }
        }
    }

    /**
     * For example, a Failure with error "x" sets the effect's error to "x" and then the state to
     * isLoading false and isSuccess false; Loading and any other case change nothing.
     */
    fun onResult(result: Result<HomeResult.HasDeclinedCase>) {
        when (result) {
            is Result.Success -> setViewState(viewState.copy(isSuccess = true, isLoading = false))
            is Result.Failure -> {
                setEffect(currentEffect.copy(error = result.value.error))
                setViewState(viewState.copy(isSuccess = false, isLoading = false))
            }
            else -> {}
        }
    }

    data class DeclineCaseViewState(
        val isLoading: Boolean = false,
        val isSuccess: Boolean = false,
    )

    /**
     * A null error means there is nothing to show; failures set it and a Success passed to
     * applyResult clears it.
     */
    data class DeclineCaseEffect(
        val error: String? = null,
        val toDismiss: Boolean = false
    )
}
