/*
 * Wraps a Data payload together with a success flag.
 */
package com.belvito.inspection.pojo.userBranch

data class UserBranch(
    val `data`: Data,
    val success: Boolean
)
