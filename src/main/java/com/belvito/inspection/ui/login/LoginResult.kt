/*
 * Sealed outcomes for the login screen; the OTP, submission and email results pair a nullable
 * success flag with an optional error.
 */
package com.belvito.inspection.ui.login

sealed class LoginResult {
    data class RequestOtpResult(val success: Boolean?, val error: String?) : LoginResult()
    /**
     * isTimeUp defaults to false, so ordinary ticks need only the timer text.
     */
    data class RunningTimerResult(val timer: String, val isTimeUp: Boolean = false) : LoginResult()
    data class SubmitOtpResult(val success: Boolean?, val error: String?) : LoginResult()
    data class ErrorResult(val loginError: String) : LoginResult()
    data class ToggleLoginResult(val loginScreen: LoginMethod) : LoginResult()
    data class LoginEmailResult(val success: Boolean?, val error: String?) : LoginResult()
}
