/*
 * Wraps the single User carried in a user-branch response.
 */
package com.belvito.inspection.pojo.userBranch

data class Data(
    val user: User
)
