/*
 * Flat record of an inspection: identifiers, assignment and completion times, type, inspector
 * contact details, decline reason and status, held as thirteen required non-null strings with no
 * defaults.
 */
package com.belvito.inspection.repo.pojo.cases

data class Inspection(
    val id: String,
    val assigned_at: String,
    val completed_at: String,
    val inspection_id: String,
    val inspection_type: String,
    val inspector_country_code: String,
    val inspector_email: String,
    val inspector_id: String,
    val inspector_name: String,
    val inspector_phone: String,
    val inspector_profile_avatar_url: String,
    val reason_of_decline: String,
    val status: String
)
