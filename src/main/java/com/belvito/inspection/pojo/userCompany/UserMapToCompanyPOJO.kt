/*
 * Single-field wrapper that nests a User from this package.
 */
package com.belvito.inspection.pojo.userCompany

data class UserMapToCompanyPOJO(
    val user: User
)
