/*
 * Models one inspection case as a plain holder of its details, with no behaviour of its own:
 * customer, company, offices, vehicle, inspections, operator, payment, history and verdicts. Most
 * fields are nullable and default to null, so a Case can be built from partial data.
 */
package com.belvito.inspection.repo.pojo.cases

/**
 * Only case_type, customer and status have no default, so every construction must pass them.
 * Status is the one var and can be reassigned after construction. As a plain class, not a data
 * class, Case compares by identity and has no copy().
 */
class Case(
    val actual_image_count: Int? = null,
    val branch: Branch? = null,
    val case_code: String? = null,
    val case_history: List<CaseHistory>? = null,
    val case_id: String? = null,
    val case_requests: CaseRequests? = null,
    val case_type: String,
    val city: String? = null,
    val company: Company? = null,
    val company_do_bo_code: String? = null,
    val company_office: CompanyOffice? = null,
    val company_office_code: String? = null,
    val company_office_name: String? = null,
    val company_reference_number: String? = null,
    val company_report_details: CompanyReportDetails? = null,
    val created_at: String? = null,
    val customer: Customer,
    val dealer_name: String? = null,
    val expected_image_count: Int? = null,
    val inspection: Inspection? = null,
    val inspection_address_line_1: String? = null,
    val inspection_address_line_2: String? = null,
    val inspection_date_time: String? = null,
    val inspection_location: InspectionLocation? = null,
    val inspections: List<Inspection>? = null,
    val operator_country_code: String? = null,
    val operator_email: String? = null,
    val operator_id: String? = null,
    val operator_name: String? = null,
    val operator_phone: String? = null,
    val payment: Payment? = null,
    val payment_type: String? = null,
    val remarks: String? = null,
    val requester: Requester? = null,
    val state: String? = null,
    var status: String,
    val system_qc: Boolean? = null,
    val system_verdict: String? = null,
    val updated_at: String? = null,
    val vehicle: Vehicle? = null,
    val verdict: String? = null,
    val zipcode: String? = null
)
