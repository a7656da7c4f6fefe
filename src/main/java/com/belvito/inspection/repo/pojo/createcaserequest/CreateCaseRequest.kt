/*
 * Holds every value needed to create an inspection case: the requester, the customer, when and
 * where the inspection happens, the vehicle and the company. The class does no checking or
 * formatting, so callers must build it complete.
 */
package com.belvito.inspection.repo.pojo.createcaserequest

import com.belvito.inspection.repo.pojo.cases.InspectionLocation

/**
 * Every parameter is non-null and has no default, so each must be supplied at construction, though
 * the two extra contact lists may be empty. Only payment_type is a var and can change afterwards.
 * inspection_date_time is a plain String, so no date format is enforced.
 */
data class CreateCaseRequest (
    val branch_id: Int,
    val case_type: String,
    val city: String,
    val company_do_bo_code: String,
    val company_id: String,
    val company_name: String,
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
    var payment_type: String,
    val remarks: String,
    val requester_code: String,
    val requester_email: String,
    val requester_name: String,
    val requester_phone: String,
    val state: String,
    val vehicle_category: String,
    val vehicle_fuel_type: String,
    val vehicle_manufacturer: String,
    val vehicle_model: String,
    val vehicle_variant: String,
    val vehicle_color: String,
    val vehicle_registration_number: String,
    val vehicle_year_of_manufacture: String,
    val zipcode: String,
    val company_office_id: String
)
