/*
 * Wraps the guide-required flag, which may be null, as a successful fetch result.
 */
package com.belvito.inspection.ui.preference

sealed class PreferencesFetchResult {
    data class PreferencesViewFetchDataResult(val isGuideRequired:Boolean?) : PreferencesFetchResult()
}
