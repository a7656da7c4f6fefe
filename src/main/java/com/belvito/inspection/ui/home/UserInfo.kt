/*
 * Immutable record of a user's name, role, email and phone.
 */
package com.belvito.inspection.ui.home

data class UserInfo(
    val userName: String,
    val userRole: String,
    val userEmailID: String,
    val userPhoneNo: String
)
