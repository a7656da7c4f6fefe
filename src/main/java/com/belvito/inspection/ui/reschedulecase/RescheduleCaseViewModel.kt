/*
 * Performs the reschedule request and exposes its progress to the dialog. A call first maps the
 * local case id to the server id, then sends the reschedule through CaseAPI inside a coroutine.
 * Both the persistent state (loading and success) and single-use effects (close and toast) are
 * rebuilt with copy() from the last value held here, so each update keeps the fields it does not
 * change. On success the case is also removed locally.
 */
package com.belvito.inspection.ui.reschedulecase

import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.pojo.RescheduleCasePojo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

class RescheduleCaseViewModel(
    val caseAPI: CaseAPI,
) : CoroutineViewModel() {

    /**
     * Long-lived screen state, redelivered to new observers.
     */
    val stateLiveData = MutableLiveData<RescheduleCaseViewState>()
    /**
     * Single-use events, meant to be consumed once so a toast is not repeated.
     */
    val effectChannel = SingleLiveEvent<RescheduleCaseViewEffect>()

    private var state: RescheduleCaseViewState = RescheduleCaseViewState()
    private var effect: RescheduleCaseViewEffect = RescheduleCaseViewEffect()

    private fun updateEffect(newEffect: RescheduleCaseViewEffect) {
        effect = newEffect
        effectChannel.value = effect
    }

    private fun updateState(newState: RescheduleCaseViewState) {
        state = newState
        stateLiveData.value = state
    }

    fun rescheduleCase(
        internal_case_id: String,
        rescheduleParams: RescheduleCasePojo
    ) {
        // Launches in the scope CoroutineViewModel provides; isLoading is set before any network
        // work.
        launch {
            updateState(state.copy(isLoading = true))
            val response = try {
                // A null server id throws here and falls into the generic handler below, which
                // closes the dialog with a toast.
                val caseId = caseAPI.getServerCaseId(internal_case_id)!!
                caseAPI.rescheduleCase(
                    caseId,
                    rescheduleParams
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine ends normally instead of showing an
                // error toast.
                throw e
            } catch (e: Exception) {
                // Loading is cleared before the effect, so the loader is gone when the dialog
                // closes.
                updateState(state.copy(isLoading = false))
                updateEffect(
                    effect.copy(
                        dismissDialog = true,
                        popToast = e.message ?: e.toString()
                    )
                )
                Timber.d(e, "Error to reschedule case")
                return@launch
            }
            // Any non-2xx response takes the else branch, which logs the code and message and
            // toasts the message.
            if (response.isSuccessful) {
                AnalyticsLogger.instance.logRescheduleCaseSuccess()
                // After a successful reschedule, the case is removed locally by its local id.
                caseAPI.removeSingleCase(internal_case_id)
                // isSuccess makes the dialog navigate home; it is set only after the local
                // removal.
                updateState(state.copy(isLoading = false, isSuccess = true))
            } else {
                AnalyticsLogger.instance.logRescheduleCaseApiError("Error code: "+response.code()+" Error message: "+response.message())
                updateState(state.copy(isLoading = false))
                updateEffect(
                    effect.copy(
                        dismissDialog = true,
                        popToast = response.message()
                    )
                )
                Timber.d("Error to reschedule case " + response.message())
            }
        }
    }
}
