/*
 * Shows the splash layout and sends the user on once SplashViewModel reports the login state.
 * After the view is created, it gets the view model from the injected factory, observes
 * isLoggedIn, then starts the countdown. When the timer ends, a true value navigates home and
 * finishes the activity. A false value navigates to login with the logo as a shared element.
 */
package com.belvito.inspection.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.belvito.inspection.R
import com.belvito.inspection.base.BaseFragment
import com.belvito.inspection.utils.Logger
import timber.log.Timber
import javax.inject.Inject

class SplashFrag : BaseFragment() {
    lateinit var splashVM: SplashViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(
            R.layout.frag_splash,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.logDebug(SplashFrag::class.java.name)
        if (viewModelFactory != null) {
            Timber.d("View Model is injected")
            splashVM =
                ViewModelProviders.of(this, viewModelFactory).get(SplashViewModel::class.java)
            // Tied to viewLifecycleOwner, so the observer is removed with the view. LiveData
            // redelivers its last value to a new observer, so a recreated view acts on a finished
            // result at once.
            splashVM.isLoggedIn.observe(viewLifecycleOwner, Observer { isLogin ->
                Timber.d("Navigator name + ${NavHostFragment.findNavController(this).graph}")
                if (isLogin) {
                    Timber.d("User is logged in")
                    view?.findNavController()?.navigate(R.id.action_splash_to_home)
                    // Only the home branch finishes the hosting activity; the login branch keeps
                    // it open.
                    activity?.finish()
                } else {
                    Timber.d("User is not logged in")
                    // Pairs the logo view with the transition name "via_logo" so the login
                    // destination can animate it.
                    val logoExtras =
                        FragmentNavigatorExtras(view.findViewById<ImageView>(R.id.via_logo) to "via_logo")
                    view?.findNavController()
                        ?.navigate(R.id.action_splashFrag_to_loginFrag, null, null, logoExtras)
                }
            })
            // Called after the observer is attached. Repeat calls are ignored while a timer
            // exists, so the result arrives once per view model.
            splashVM.startCountdown()
        } else {
            Timber.d("View Model Not injected")
        }
    }

    /**
     * Permission results have no effect on this screen.
     */
    override fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }
}
