/*
 * Single-use dialog instructions: close it, and optional toast text.
 */
package com.belvito.inspection.ui.reschedulecase

data class RescheduleCaseViewEffect(
    val dismissDialog: Boolean = false,
    val popToast: String? = null
)
