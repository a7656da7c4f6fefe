/*
 * Immutable payment screen state; the defaults make PaymentViewState() a non-loading, empty
 * starting state.
 */
package com.belvito.inspection.ui.payment

data class PaymentViewState (
    val isLoading: Boolean = false,
    val isPaymentRecorded: Boolean = false,
    val isPaymentLinkSent: Boolean = false,
    val paymentMethod: PaymentMethod? = null,
    val amount: Float? = null
)
