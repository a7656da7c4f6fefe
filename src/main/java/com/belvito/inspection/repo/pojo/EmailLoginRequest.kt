/*
 * Holds a login request's email, password, role and fcm_id as mutable, non-null strings.
 */
package com.belvito.inspection.repo.pojo

data class EmailLoginRequest(
        var email: String,
        var password: String,
        var role: String,
        var fcm_id: String)
