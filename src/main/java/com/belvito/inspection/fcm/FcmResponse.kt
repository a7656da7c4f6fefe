/*
 * Gson target for the data payload of a case-assignment push. Its snake_case keys map onto
 * nullable fields, so absent keys become null; assignedAt and inspectionDateTime are private and
 * unreadable outside the class.
 */
package com.belvito.inspection.fcm

import com.google.gson.annotations.SerializedName

data class FcmResponse(
    @SerializedName("assigned_at") private val assignedAt: String?,
    @SerializedName("case_id") val caseId: String?,
    @SerializedName("inspection_address_line_1") val inspectionAddressLine1: String?,
    @SerializedName("inspection_address_line_2") val inspectionAddressLine2: String?,
    @SerializedName("inspection_date_time") private val inspectionDateTime: String?,
    @SerializedName("inspection_id") val inspectionId: String?,
)
