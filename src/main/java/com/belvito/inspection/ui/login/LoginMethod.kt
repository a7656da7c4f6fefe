/*
 * The three login modes; ToggleLoginResult reports one as current.
 */
package com.belvito.inspection.ui.login

enum class LoginMethod {
    EMAIL,
    NUMBER,
    OTP
}
