/*
 * Immutable login screen state; it starts on number entry with no loading and no error.
 */
package com.belvito.inspection.ui.login

data class LoginViewState(
  val isLoading: Boolean = false,
  val receivedOTP: ReceivedOTP = ReceivedOTP(),
  val loginScreen: LoginMethod = LoginMethod.NUMBER,
  val error: String? = null
)
