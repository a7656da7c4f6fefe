/*
 * Holds the values for creating a case in one immutable record: branch and company identifiers,
 * customer contact details, inspection address and time, payment type and vehicle description.
 */
package com.belvito.inspection.repo.pojo.cases

/**
 * No property is nullable or has a default, so every value must be supplied; equality, hashing,
 * copy and toString all use every property.
 */
data class CreateCaseData(
    val branch_id: Int,
    val case_type: String,
    val city: String,
    val company_do_bo_code: String,
    val company_id: String,
    val company_reference_number: String,
    val customer_additional_emails: List<String>,
    val customer_additional_phones: List<String>,
    val customer_address_line_1: String,
    val customer_address_line_2: String,
    val customer_city: String,
    val customer_email: String,
    val customer_name: String,
    val customer_phone: String,
    val customer_state: String,
    val customer_zipcode: String,
    val dealer_name: String,
    val inspection_address_line_1: String,
    val inspection_address_line_2: String,
    val inspection_date_time: String,
    val inspection_location: InspectionLocation,
    val payment_type: String,
    val remarks: String,
    val state: String,
    val vehicle_category: String,
    val vehicle_fuel_type: String,
    val vehicle_manufacturer: String,
    val vehicle_model: String,
    val vehicle_registration_number: String,
    val vehicle_year_of_manufacture: String,
    val zipcode: String
)
