/*
 * Carries one optional error message for the history screen, null by default.
 */
package com.belvito.inspection.ui.history

data class HistoryViewEffect(
    val error: String? = null
)
