package com.belvito.inspection.utils

import android.util.Patterns

object EmailValidator {

    /** True for a non-blank address matching the platform's e-mail pattern. */
    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
