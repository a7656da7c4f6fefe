/*
 * Starts the user API's logout in a coroutine, so flushUserInfo returns without waiting.
 */
package com.belvito.inspection.ui.splash

import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.api.UserAPI
import kotlinx.coroutines.launch

class SplashActivityViewModel(val userAPI: UserAPI) : CoroutineViewModel() {
    fun flushUserInfo() {
        launch {
            userAPI.logoutUser()
        }
    }
}
