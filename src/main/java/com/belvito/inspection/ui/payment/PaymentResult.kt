/*
 * Sealed set of outcomes the payment screen can receive: initial amount, validation message,
 * chosen method, and link-sending or payment-recording status with an optional error.
 */
package com.belvito.inspection.ui.payment

sealed class PaymentResult {
    data class InitializeScreenResult(val amount: Float): PaymentResult()
    data class ValidationResult(val errorMsg: String): PaymentResult()
    data class PaymentOption(val paymentMethod: PaymentMethod): PaymentResult()
    data class SendPaymentLinkResult(val success: Boolean, val error: String?): PaymentResult()
    data class RecordPaymentResult(val success: Boolean, val error: String?): PaymentResult()
}
