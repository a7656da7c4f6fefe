/*
 * Immutable company record; its id is a String, unlike the Int ids of Branche and Role.
 */
package com.belvito.inspection.pojo.userBranch

data class Company(
    val id: String,
    val logo: String,
    val name: String
)
