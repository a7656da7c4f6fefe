/*
 * Payment options, each carrying the code string sent when recording a payment.
 */
package com.belvito.inspection.ui.payment

enum class PaymentMethod(val code: String) {
    ONLINE("online"), CASH("cash");
}
