/*
 * Holds the profile screen's loading flag, error text, success flag and user data.
 */
package com.belvito.inspection.ui.profile

data class ProfileViewState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
    val userData: ProfileData? = null
)
