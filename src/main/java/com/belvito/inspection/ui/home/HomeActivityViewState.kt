/*
 * Lasting home screen state: a loading flag and the user's info.
 */
package com.belvito.inspection.ui.home

data class HomeActivityViewState(
    var isLoading: Boolean = false,
    var userInfo: UserInfo? = null
)
