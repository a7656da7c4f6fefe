/*
 * Declares the two actions the preferences screen sends to its view model.
 */
package com.belvito.inspection.ui.preference

sealed class PreferencesViewEvent {
    data class SetGuideDataViewEvent(val isRequired: Boolean) : PreferencesViewEvent()
    object FetchUserDetails : PreferencesViewEvent()
}
