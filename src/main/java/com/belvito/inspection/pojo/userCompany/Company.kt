/*
 * Immutable company record with a String id, a logo and a name.
 */
package com.belvito.inspection.pojo.userCompany

data class Company(
    val id: String,
    val logo: String,
    val name: String
)
