/*
 * Mutable holder for the profile fields that the profile screen shows.
 */
package com.belvito.inspection.ui.profile

data class ProfileData(
    var name: String? = null,
    var profileAvatarURL: String? = null,
    var phone: String? = null,
    var email: String? = null
)
