/*
 * Payment record with Float amounts, an approval flag, and string id, method and status;
 * km_outside_network is a String rather than a number.
 */
package com.belvito.inspection.repo.pojo.cases

data class Payment(
    val amount_received: Float,
    val conveyance_amount: Float,
    val id: String,
    val is_approved: Boolean,
    val km_outside_network: String,
    val payment_amount: Float,
    val payment_method: String,
    val status: String
)
