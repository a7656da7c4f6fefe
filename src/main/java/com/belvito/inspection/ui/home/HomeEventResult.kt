/*
 * Closed set of home event results: payload-free states are singleton objects, while user info and
 * the version-update outcome, with nullable type and error message, carry data.
 */
package com.belvito.inspection.ui.home

sealed class HomeEventResult {
    object Idle : HomeEventResult()
    data class InitialliseEventResult(val userInfo: UserInfo) : HomeEventResult()
    object Empty : HomeEventResult()
    object Loading : HomeEventResult()

    object Success : HomeEventResult()
    object Failure : HomeEventResult()
    object Reset : HomeEventResult()
    data class VersionUpdateResult(
        val updateType: UpdateType?,
        val success: Boolean,
        val errorMsg: String?
    ) :
        HomeEventResult()
}
