/*
 * Holds the payment screen's state as a PaymentViewState that is replaced by copies rather than
 * mutated, republishing each copy through LiveData, with error messages sent separately as
 * effects. Events from the fragment either reduce straight into a new state or start a CaseAPI
 * call in a coroutine, which first sets loading; a success result then goes through reduce and a
 * failure through handleFailure. initialize must run before the network calls can do anything,
 * because both return early while caseId is null. The last emitted effect is kept so each new
 * error is built by copying it.
 */
package com.belvito.inspection.ui.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.result.Result
import com.belvito.inspection.api.CaseAPI
import javax.inject.Inject
import kotlinx.coroutines.launch

class PaymentViewModel @Inject constructor(private val caseAPI: CaseAPI) : CoroutineViewModel() {

    //region State and Effect management

    private var state = PaymentViewState()
    /**
     * Kept in step with state; every change goes through updateState.
     */
    private val stateLiveData = MutableLiveData<PaymentViewState>()
    fun getState(): LiveData<PaymentViewState> = stateLiveData

    /**
     * Errors travel here rather than inside the state, so a message is not part of what
     * renderState redraws.
     */
    private val effectEvent = SingleLiveEvent<PaymentViewEffect>()
    fun getEffect(): LiveData<PaymentViewEffect> = effectEvent
    private var lastEffect = PaymentViewEffect()
    //endregion

    private var caseId: String? = null
    /**
     * Stays 0 until initialize receives a non-null amount; this is the value sent when recording
     * the payment.
     */
    private var amount = 0f

    /**
     * Both values are required; if either is null nothing is stored and no state is emitted.
     */
    fun initialize(caseId: String?, amount: Float?) {
        if (caseId != null && amount != null) {
            this.amount = amount
            this.caseId = caseId

            handleEvent(PaymentViewEvent.InitializeScreenEvent(amount))
        }
    }

    fun handleEvent(event: PaymentViewEvent) {

        when (event) {
            is PaymentViewEvent.InitializeScreenEvent -> reduce(Result.Success(PaymentResult.InitializeScreenResult(event.amount)))
            is PaymentViewEvent.ResendLinkClick -> sendOtpLink()
            is PaymentViewEvent.ChoosePaymentOption -> reduce(Result.Success(PaymentResult.PaymentOption(event.paymentMethod)))
            is PaymentViewEvent.ContinuePaymentClick -> recordPayment()
        }
    }

    //region Network calls
    private fun sendOtpLink() {
        // Loading is published synchronously, before the coroutine starts.
        reduce(Result.Loading())
        launch {
            val caseId = caseId ?: return@launch
            val result = caseAPI.sendPaymentLink(caseId)
            when (result) {
                is Result.Success -> {
                    reduce(Result.Success(result.value))
                }
                is Result.Failure -> {
                    handleFailure(Result.Failure(result.value))
                }
                else -> {}
            }
        }
    }

    private fun recordPayment() {
        // For example, with ONLINE chosen and no link sent yet, this shows a validation toast and
        // neither sets loading nor calls the API; CASH skips this check.
        if (state.paymentMethod == PaymentMethod.ONLINE && !state.isPaymentLinkSent) {
            handleFailure(Result.Failure(PaymentResult.ValidationResult("Please send Payment Link first!")))
            return
        }
        reduce(Result.Loading())

        launch {
            val caseId = caseId ?: return@launch
            // With no method chosen, the coroutine returns before calling the API.
            val paymentMethod = state.paymentMethod?.code ?: return@launch
            // Sends the amount stored by initialize and the method as its code, such as "cash".
            val result = caseAPI.updateCasePaymentOffline(caseId, amount, paymentMethod)
            when (result) {
                is Result.Success -> {
                    reduce(Result.Success(result.value))
                }
                is Result.Failure -> {
                    handleFailure(Result.Failure(result.value))
                }
                else -> {}
            }
        }
    }

    //endregion

    //region Reduce UI event
    private fun reduce(result: Result.Success<PaymentResult>) {
        // Each branch copies the current state, so fields it does not name keep their values;
        // choosing CASH after the amount is set keeps the amount.
        updateState(
            when (val r = result.value) {
                is PaymentResult.SendPaymentLinkResult -> {
                    state.copy(isLoading = false, isPaymentLinkSent = true)
                }
                is PaymentResult.ValidationResult -> {
                    // Leaves the state unchanged but still republishes it to observers.
                    state.copy()
                }
                is PaymentResult.InitializeScreenResult -> {
                    state.copy(amount = r.amount)
                }
                is PaymentResult.PaymentOption -> {
                    state.copy(paymentMethod = r.paymentMethod)
                }

                is PaymentResult.RecordPaymentResult -> {
                    state.copy(isLoading = false, isPaymentRecorded = true)
                }
            }
        )
    }

    private fun reduce(result: Result.Loading) {
        updateState(state.copy(isLoading = true))
    }

    /**
     * Failure kinds other than the three listed are dropped, with no state change and no message.
     */
    private fun handleFailure(result: Result.Failure<PaymentResult>) = when (val r = result.value) {
        is PaymentResult.SendPaymentLinkResult -> {
            updateState(state.copy(isLoading = false))
            emitEffect(lastEffect.copy(errorMsg = r.error))
        }
        is PaymentResult.ValidationResult -> {
            // Validation fails before loading is set, so loading is left as it is.
            emitEffect(lastEffect.copy(errorMsg = r.errorMsg))
        }
        is PaymentResult.RecordPaymentResult -> {
            updateState(state.copy(isLoading = false))
            emitEffect(lastEffect.copy(errorMsg = r.error))
        }
        else -> {}
    }
    //endregion

    //region Update UI
    private fun updateState(newState: PaymentViewState) {
        // The field is assigned before posting, so observers and later reducers see the same
        // state.
        state = newState
        stateLiveData.value = state
    }

    private fun emitEffect(effect: PaymentViewEffect) {
        lastEffect = effect
        effectEvent.value = effect
    }
    //endregion
}
