/*
 * Immutable value type for a requester, whose five fields are required non-null strings.
 */
package com.belvito.inspection.repo.pojo.cases

data class Requester(
    val code: String,
    val email: String,
    val id: String,
    val name: String,
    val phone: String
)
