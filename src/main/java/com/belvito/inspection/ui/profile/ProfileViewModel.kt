/*
 * Loads the user's name, phone and email from UserAPI and publishes them as ProfileViewState. A
 * fetch publishes a loading state at once, then reads the fields in a launched coroutine and
 * dispatches a success result. Every state copies currentState, so fields a result leaves unset
 * keep their previous values.
 */
package com.belvito.inspection.ui.profile

import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.result.Result
import kotlinx.coroutines.launch

class ProfileViewModel constructor(private val userAPI: UserAPI) : CoroutineViewModel() {
    val viewState = MutableLiveData<ProfileViewState>()
    val viewEvent = SingleLiveEvent<Any>()

    private var currentState: ProfileViewState =
        ProfileViewState()


    fun handleEvent(profileViewEvent: ProfileViewEvent) {
        when (profileViewEvent) {
            is ProfileViewEvent.FetchUserDetails -> handleFetchUserDetails(profileViewEvent)
        }
    }

    private fun handleFetchUserDetails(event: ProfileViewEvent.FetchUserDetails) {
        dispatchResult(Result.Loading())
        launch {
            // The three getters run one after another; the success result is built only after all
            // three return.
            val name = userAPI.getName()
            val phone = userAPI.getPhone()
            val email = userAPI.getEmail()
            // The avatar URL is passed as an empty string rather than fetched, so
            // userData.profileAvatarURL ends up "" rather than null.
            dispatchResult(
                Result.Success<ProfileFetchResult>(
                    ProfileFetchResult.ProfileViewFecthDataResult(
                        name = name,
                        phone = phone,
                        email = email,
                        profileAvatarURL = ""
                    )
                )
            )
        }
    }

    /**
     * Failure records the failure value's toString() as error and keeps the old userData. Loading
     * only sets isLoading, so earlier success and data survive until the next result.
     */
    private fun dispatchResult(result: Result<ProfileFetchResult>) {
        val newState = when (result) {
            is Result.Success -> {
                when (val data = result.value) {
                    is ProfileFetchResult.ProfileViewFecthDataResult -> currentState.copy(
                        isLoading = false,
                        error = null,
                        success = true,
                        userData = ProfileData(
                            name = data.name,
                            phone =data.phone,
                            email = data.email,
                            profileAvatarURL = data.profileAvatarURL
                        )
                    )
                }
            }
            is Result.Failure -> currentState.copy(
                isLoading = false,
                error = result.value.toString(),
                success = false
            )
            is Result.Loading -> currentState.copy(isLoading = true)
        }
        setState(newState)
    }

    private fun setState(state: ProfileViewState) {
        currentState = state
        viewState.value = currentState
    }
}
