/*
 * Payment update body for one case; Gson writes the Kotlin properties under the snake_case keys
 * given.
 */
package com.belvito.inspection.repo.pojo

import com.google.gson.annotations.SerializedName

/**
 * status has no SerializedName, so Gson writes it under its own property name.
 */
class UpdatePaymentRequest(
    @SerializedName("case_id") val caseID: String,
    @SerializedName("amount_received") val amountReceived: Float,
    @SerializedName("payment_method") val paymentMethod: String,
    @SerializedName("payment_type") val paymentType: String,
    val status: Boolean
)
