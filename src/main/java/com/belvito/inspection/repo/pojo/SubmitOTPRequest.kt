/*
 * Request body submitting the received OTP with its phone number and country code.
 */
package com.belvito.inspection.repo.pojo

data class SubmitOTPRequest(
    var phone: String,
    var otp: String,
    var country_code: String
)
