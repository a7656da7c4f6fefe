/*
 * Immutable role record pairing an integer id with a role string.
 */
package com.belvito.inspection.pojo.userCompany

data class Role(
    val id: Int,
    val role: String
)
