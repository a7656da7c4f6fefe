/*
 * Turns preferences-screen events into UserAPI calls and publishes the resulting screen state.
 * Setting the guide flag writes straight to UserAPI and publishes nothing. Fetching first
 * publishes a loading state, then publishes a success state holding UserAPI.isGuideRequired() from
 * inside a launched coroutine. dispatchResult builds every new state by copying currentState, and
 * setState keeps currentState and viewState in step.
 */
package com.belvito.inspection.ui.preference

import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.result.Result
import kotlinx.coroutines.launch

class PreferencesViewModel constructor(private val userAPI: UserAPI) : CoroutineViewModel() {
    val viewState = MutableLiveData<PreferencesViewState>()
    val viewEvent = SingleLiveEvent<Any>()

    /**
     * This is the base for every copy(); it starts with all defaults, so the first Loading yields
     * isLoading true and nothing else set.
     */
    private var currentState: PreferencesViewState =
            PreferencesViewState()

    fun handleEvent(preferencesViewEvent: PreferencesViewEvent) {
        when (preferencesViewEvent) {
            is PreferencesViewEvent.FetchUserDetails -> handleFetchUserDetails(preferencesViewEvent)
            is PreferencesViewEvent.SetGuideDataViewEvent -> handleSetGuideData(preferencesViewEvent)
        }
    }

    private fun handleSetGuideData(event: PreferencesViewEvent.SetGuideDataViewEvent) {
        userAPI.setGuideRequired(event.isRequired)
    }

    private fun handleFetchUserDetails(event: PreferencesViewEvent.FetchUserDetails) {
        dispatchResult(com.belvito.inspection.result.Result.Loading())
        launch {

            dispatchResult(
                Result.Success<PreferencesFetchResult>(
                    PreferencesFetchResult.PreferencesViewFetchDataResult(
                        userAPI.isGuideRequired()
                    )
                )
            )
        }
    }

    private fun dispatchResult(result: com.belvito.inspection.result.Result<PreferencesFetchResult>) {
        // Example: Loading then Success(true) gives isLoading false, error null, success true and
        // preferenceData PreferencesData(true). A Failure keeps the previous preferenceData, and
        // Loading alone changes only isLoading.
        val newState = when (result) {
            is Result.Success -> {
                when (val data = result.value) {
                    is PreferencesFetchResult.PreferencesViewFetchDataResult -> currentState.copy(
                            isLoading = false,
                            error = null,
                            success = true,
                            preferenceData = PreferencesData(data.isGuideRequired)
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

    private fun setState(state: PreferencesViewState) {
        currentState = state
        // LiveData.setValue must run on the main thread, so this also holds when dispatchResult is
        // reached from the launched coroutine.
        viewState.value = currentState
    }
}
