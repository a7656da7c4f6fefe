/*
 * Immutable branch record whose id is an Int, unlike the String ids of User and Company.
 */
package com.belvito.inspection.pojo.userCompany

data class Branche(
    val country_code: String,
    val email: String,
    val id: Int,
    val name: String,
    val phone: String
)
