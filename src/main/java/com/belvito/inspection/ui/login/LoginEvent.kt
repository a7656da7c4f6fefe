/*
 * Sealed set of login-screen inputs: singleton objects mark lifecycle moments and a method toggle,
 * while data classes carry form fields for requesting an OTP, email sign-in and OTP submission.
 */
package com.belvito.inspection.ui.login

sealed class LoginEvent {
    object ScreenOpenedEvent : LoginEvent()
    object ViewCreatedEvent : LoginEvent()
    object ToggleLoginMethodEvent : LoginEvent()
    data class RequestOtpButtonEvent(val number: String, val countryCode: String, val role: String, val resend: Boolean) :
        LoginEvent()

    data class EmailLoginButtonEvent(val email: String, val password: String, val role: String) : LoginEvent()

    data class SubmitOtpButtonEvent(val phoneNumber: String, val otp: String, val countryCode: String, val role: String) :
        LoginEvent()
}
