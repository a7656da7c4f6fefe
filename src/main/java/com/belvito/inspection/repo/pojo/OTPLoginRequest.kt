/*
 * Request body for an OTP login: phone, role, country code and FCM id.
 */
package com.belvito.inspection.repo.pojo

data class OTPLoginRequest(
    var phone: String,
    var role: String,
    var country_code: String,
    var fcm_id: String
)
