/*
 * Setup and user actions passed to PaymentViewModel.handleEvent, each mapped to a state change or
 * a network call.
 */
package com.belvito.inspection.ui.payment

sealed class PaymentViewEvent {

    data class InitializeScreenEvent(val amount: Float) : PaymentViewEvent()

    data class ChoosePaymentOption(val paymentMethod: PaymentMethod): PaymentViewEvent()

    object ResendLinkClick : PaymentViewEvent()
    object ContinuePaymentClick : PaymentViewEvent()
}
