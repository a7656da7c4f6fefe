/*
 * Both fields default, so a bare LoginViewEffect() carries no login success and no toast message.
 */
package com.belvito.inspection.ui.login

data class LoginViewEffect(val loginSuccess: Boolean = false, val popToast: String? = null)
