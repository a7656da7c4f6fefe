/*
 * Holds the upload screen's state; every field has a default, so the empty constructor gives the
 * initial state.
 */
package com.belvito.inspection.ui.uploadstatus

data class UploadViewState(
    val isLoading: Boolean = false,
    val isPaymentDone: Boolean = false,
    val isInspectionSubmitted: Boolean = false,
    val paymentMethod: PaymentMethod? = null,
    val isPaymentLinkSent: Boolean = false,
    val amount: Float? = null
)
