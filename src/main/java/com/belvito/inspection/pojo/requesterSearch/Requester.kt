/*
 * Immutable record of one requester: seven strings, two boolean flags and four fields of type Any.
 */
package com.belvito.inspection.pojo.requesterSearch

/**
 * The four Any fields accept a value of any non-null type, and the generated equals compares all
 * thirteen fields.
 */
data class Requester(
    val additional_phone: Any,
    val branch: Any,
    val code: String,
    val company_id: Any,
    val created_at: String,
    val deleted: Boolean,
    val email: String,
    val id: String,
    val name: String,
    val phone: String,
    val system_created: Boolean,
    val type: Any,
    val updated_at: String
)
