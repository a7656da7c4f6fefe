/*
 * Carries the profile fields read from UserAPI as the only successful profile result type.
 */
package com.belvito.inspection.ui.profile

sealed class ProfileFetchResult {
    data class ProfileViewFecthDataResult(
        val name: String?,
        val phone: String?,
        val email: String?,
        val profileAvatarURL: String?
    ) :
        ProfileFetchResult()

}
