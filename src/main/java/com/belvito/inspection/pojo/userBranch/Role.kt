/*
 * Immutable pairing of a numeric role id with its role string.
 */
package com.belvito.inspection.pojo.userBranch

data class Role(
    val id: Int,
    val role: String
)
