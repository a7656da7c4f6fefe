/*
 * Holds the preferences screen's loading flag, error text, success flag and guide data.
 */
package com.belvito.inspection.ui.preference

data class PreferencesViewState(
        val isLoading: Boolean = false,
        val error: String? = null,
        val success: Boolean = false,
        val preferenceData: PreferencesData? = null

)
