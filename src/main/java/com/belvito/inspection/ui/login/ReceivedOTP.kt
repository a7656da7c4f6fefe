/*
 * OTP-step state: code sent flag, countdown text, resend option visibility.
 */
package com.belvito.inspection.ui.login

data class ReceivedOTP(
  val hasReceivedOTP: Boolean = false,
  val timer: String = "00.00",
  val showResendOption: Boolean = false
)
