/*
 * Hosts the splash navigation host and, when launched with the logoutUser argument set, logs the
 * user out. On each create it cancels the unique "version_checked" work and reads the flag from
 * the intent extras. It then gets SplashActivityViewModel from the injected factory. The logout
 * path asks that view model to flush user info, then cancels all WorkManager work.
 */
package com.belvito.inspection.ui.splash

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.work.WorkManager
import com.belvito.inspection.R
import com.belvito.inspection.utils.Logger
import dagger.android.support.DaggerAppCompatActivity
import timber.log.Timber
import javax.inject.Inject

class SplashActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModel_Factory: ViewModelProvider.Factory

    lateinit var splashActivityVM: SplashActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.logDebug(SplashActivity::class.java.name)
        setContentView(R.layout.activity_splash)
        val navigationController = Navigation.findNavController(this, R.id.home_nav_host_splash)
        WorkManager.getInstance(this).cancelUniqueWork("version_checked")
        // With no extras, as on a normal launch, the flag is false.
        val logoutUser: Boolean = intent.extras?.let {
            SplashFragmentArgs.fromBundle(it).logoutUser
        } ?: false

        splashActivityVM =
                ViewModelProviders.of(this, viewModel_Factory).get(
                    SplashActivityViewModel::class.java)
        // This must come after the view model is assigned, because logoutUser reads the lateinit
        // splashActivityVM.
        if (logoutUser) {
            Timber.d("Logout User from App")
            logoutUser()
        }
    }

    fun logoutUser() {
        //flush the user info and delete all jobs
        splashActivityVM.flushUserInfo()
        WorkManager.getInstance(this).cancelAllWork()
    }
}
