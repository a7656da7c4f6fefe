/*
 * Carries the customer and vehicle fields of a case update; only customer_email may be null, and
 * the rest are required strings.
 */
package com.belvito.inspection.repo.pojo.cases

data class UpdateCaseData(
    val customer_email: String?,
    val vehicle_registration_number: String,
    val vehicle_category: String,
    val vehicle_make: String,
    val vehicle_model: String,
    val vehicle_variant: String,
    val vehicle_color: String,
    val customer_phone: String,
    val vehicle_year_of_manufacture: String
)
