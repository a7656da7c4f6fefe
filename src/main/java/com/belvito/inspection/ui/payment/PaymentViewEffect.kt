/*
 * One-off message for the screen; a null errorMsg shows nothing.
 */
package com.belvito.inspection.ui.payment

data class PaymentViewEffect (
    val errorMsg: String? = null
)
