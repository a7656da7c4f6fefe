/*
 * Persistent screen state: whether a request runs or has succeeded.
 */
package com.belvito.inspection.ui.reschedulecase

data class RescheduleCaseViewState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false
)
