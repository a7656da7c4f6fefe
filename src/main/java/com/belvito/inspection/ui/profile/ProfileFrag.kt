/*
 * Displays the user's name, phone and email from ProfileViewModel. Once the view exists, the
 * fragment observes viewState for the view's lifecycle and then sends FetchUserDetails. Each
 * published state therefore reaches renderState, which fills the text views only for a success
 * state and logs the others.
 */
package com.belvito.inspection.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.ViewModelFactory
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.ui.home.HomeActivity
import timber.log.Timber

class ProfileFrag : BaseFragment() {
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var profileViewModel: ProfileViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException unless the hosting activity is a HomeActivity.
        val actionBar = (activity as HomeActivity).supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.icon_toolbar_back_v2)
        // viewModelFactory is lateinit, so it must be assigned before this runs, or access throws
        // UninitializedPropertyAccessException.
        profileViewModel = ViewModelProviders.of(this, viewModelFactory).get(ProfileViewModel::class.java)
        profileViewModel.viewState.observe(viewLifecycleOwner, Observer {
            renderState(it)
        })
        // Sent on every onViewCreated, so recreating the view fetches the details again.
        profileViewModel.handleEvent(ProfileViewEvent.FetchUserDetails)

    }


    //region handleViewState
    private fun renderState(state: ProfileViewState) {
        // Loading is checked first. A refetch after a success copies success true but sets
        // isLoading true, so that state is only logged until the new Success arrives.
        when {
            state.isLoading == true -> {
                Timber.d("Initiate Loading")
            }
            state.success == true -> {
                renderProfile(state.userData)
            }
            else -> {
                Timber.d("Error ${state.error}")
            }
        }
    }
    //endregion

    private fun renderProfile(profileData: ProfileData?) {
        // A null profile or a null field shows "N/A", while an empty string is shown as is.
        requireView().findViewById<TextView>(ViewIds.textViewName).text =
            profileData?.name.takeIf { it != null } ?: "N/A"
        requireView().findViewById<TextView>(ViewIds.textViewPhone).text =
            profileData?.phone.takeIf { it != null } ?: "N/A"
        requireView().findViewById<TextView>(ViewIds.textViewEmail).text =
            profileData?.email.takeIf { it != null } ?: "N/A"
    }

    override fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        //nothing to handle here
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
