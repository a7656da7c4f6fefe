/*
 * Declares the single action the profile screen sends, which fetches user details.
 */
package com.belvito.inspection.ui.profile

sealed class ProfileViewEvent {

    object FetchUserDetails :ProfileViewEvent()
}
