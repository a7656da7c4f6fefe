/*
 * Holds one inspection record as read from JSON. Gson maps each snake_case key named in
 * @SerializedName onto its camelCase property, so a property can be renamed without changing the
 * JSON it reads or writes.
 */
package com.belvito.inspection.repo.pojo

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var, so a key that is missing or sent as null leaves that property
 * null, and callers must handle it. Only media_count and expected_image_count are typed Int; all
 * the others, including survey_time_in_ms, are held as strings.
 */
data class Inspection(
    @SerializedName("assigned_at")
    var assignedAt: String?,
    @SerializedName("case_code")
    var caseCode: String?,
    @SerializedName("case_id")
    var caseId: String?,
    @SerializedName("company_id")
    var companyId: String?,
    @SerializedName("company_logo")
    var companyLogo: String?,
    @SerializedName("company_name")
    var companyName: String?,
    @SerializedName("company_reference_number")
    var companyReferenceNumber: String?,
    @SerializedName("completed_at")
    var completedAt: String?,
    @SerializedName("customer_name")
    var customerName: String?,
    @SerializedName("customer_phone")
    var customerPhone: String?,
    @SerializedName("inspection_id")
    var inspectionId: String?,
    @SerializedName("inspection_status")
    var inspectionStatus: String?,
    @SerializedName("inspection_type")
    var inspectionType: String?,
    @SerializedName("media_count")
    var mediaCount: Int?,
    @SerializedName("reason_of_decline")
    var reasonOfDecline: String?,
    @SerializedName("status")
    var status: String?,
    @SerializedName("survey_time_in_ms")
    var surveyTimeInMs: String?,
    @SerializedName("vehicle_category")
    var vehicleCategory: String?,
    @SerializedName("vehicle_registration_number")
    var vehicleRegistrationNumber: String?,
    @SerializedName("verdict")
    var verdict: String?,
    @SerializedName("expected_image_count")
    var expectedImageCount: Int?
)
