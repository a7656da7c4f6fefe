/*
 * Holds the guide preference flag, which is nullable and defaults to true when not given.
 */
package com.belvito.inspection.ui.preference

data class PreferencesData(
    val isGuideRequired: Boolean? = true
)
