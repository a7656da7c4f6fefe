/*
 * Token refresh result: a new access token with issue and expiry values only.
 */
package com.belvito.inspection.repo.pojo

data class RefreshedAccessToken(
    val access_token: String,
    val expires_at: Int,
    val issued_at: Int
)
