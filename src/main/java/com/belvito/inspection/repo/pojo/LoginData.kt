/*
 * Login result carrying access and refresh tokens, issue and expiry values, optional user.
 */
package com.belvito.inspection.repo.pojo

data class LoginData(
    val access_token: String,
    val expires_at: Int,
    val issued_at: Int,
    val refresh_token: String,
    val user: UserEntity?
)
