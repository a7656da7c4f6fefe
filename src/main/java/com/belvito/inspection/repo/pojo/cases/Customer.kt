/*
 * Customer contact and address record: name is the only required field, while every other field,
 * including the extra email and phone lists, defaults to null.
 */
package com.belvito.inspection.repo.pojo.cases

data class Customer(
    val additional_emails: List<String>? = null,
    val additional_phones: List<String>? = null,
    val address_line_1: String? = null,
    val address_line_2: String? = null,
    val city: String? = null,
    val email: String? = null,
    val name: String,
    val phone: String? = null,
    val state: String? = null,
    val zipcode: String? = null
)
