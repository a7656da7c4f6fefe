/*
 * Bundles home-screen effect flags with a toast text; every field has a default (empty text, false
 * or null), so callers set only what they need through named arguments or copy.
 */
package com.belvito.inspection.ui.home

data class HomeActivityEffect(
    val popToast: String = "",
    val clickOnBackPressed: Boolean = false,
    val versionCheckState: VersionCheckState? = null,
    val navigateToUpdateApp: Boolean = false,
    val automaticDateTimeShowPrompt: Boolean = false,
    val openDateTimeSetting: Boolean = false,
    val showGpsPrompt: Boolean = false
)
