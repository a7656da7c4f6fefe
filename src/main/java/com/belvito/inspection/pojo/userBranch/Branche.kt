/*
 * Immutable branch record holding contact, location and timestamp fields, with timestamps kept as
 * plain strings.
 */
package com.belvito.inspection.pojo.userBranch

data class Branche(
    val additional_emails: Any,
    val additional_phones: List<String>,
    val city: String,
    val contact_person: String,
    val country_code: String,
    val created_at: String,
    val deleted_at: Any,
    val email: String,
    val id: Int,
    val name: String,
    val phone: String,
    val state: String,
    val updated_at: String,
    val zone: String
)
