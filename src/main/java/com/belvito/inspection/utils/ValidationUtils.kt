package com.belvito.inspection.utils

/**
 * Login form rules: the phone number is sent with country code "91", so it is the 10-digit local
 * number; the OTP is the 6 digits of the OTP boxes.
 */
object ValidationUtils {

    private const val PHONE_NUMBER_LENGTH = 10
    private const val OTP_LENGTH = 6

    fun isValidPhoneNumber(number: String): Boolean =
        number.length == PHONE_NUMBER_LENGTH && number.all { it.isDigit() }

    fun isValidEmail(email: String): Boolean = EmailValidator.isValidEmail(email)

    fun isValidPassword(password: String): Boolean = password.isNotBlank()

    fun isValidOtp(otp: String): Boolean = otp.length == OTP_LENGTH && otp.all { it.isDigit() }
}
