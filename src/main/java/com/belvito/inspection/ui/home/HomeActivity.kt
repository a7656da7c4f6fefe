/*
 * Hosts the home screen: a toolbar and drawer tied to a navigation host, a drawer header filled
 * from view-model state, and dialogs driven by view-model effects. onCreate sets up navigation and
 * creates HomeActivityViewModel. It sends uiState emissions to updateUserHeader and
 * screenStateEvent emissions to processEvent, then sends its own HomeEvents. processEvent turns
 * each effect flag into a toast, a back press, an update or time dialog, the store or date
 * settings, or a location-settings check, and dialog buttons send further HomeEvents back. Between
 * onStart and onStop the activity listens on the default EventBus, where an Idle UploadState logs
 * the user out.
 */
package com.belvito.inspection.ui.home

import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.work.WorkManager
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.belvito.fileuploadlibrary.model.UploadState
import com.belvito.inspection.R
import com.belvito.inspection.ViewIds
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.ui.casedetails.ScreenType
import com.belvito.inspection.ui.splash.SplashActivity
import com.belvito.inspection.utils.Logger
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class HomeActivity : DaggerAppCompatActivity() {

    /**
     * Assigned in onCreate from Firebase.remoteConfig and only used there to configure and fetch.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * Filled by Dagger through DaggerAppCompatActivity's onCreate, before homeActivityViewModel is
     * built from it.
     */
    @Inject
    lateinit var viewModel_Factory: ViewModelProvider.Factory
    /**
     * Created in onCreate after navigation setup; lifecycle callbacks and dialog buttons send
     * their HomeEvents through it.
     */
    lateinit var homeActivityViewModel: HomeActivityViewModel
    /**
     * Built in onCreate with home as the only top-level destination; onSupportNavigateUp reads it.
     */
    lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Header view of the drawer's NavigationView, looked up once in onCreate and written by
     * updateUserHeader.
     */
    private lateinit var headerView: View
    /**
     * Counts back presses on the home destination; once it is 1, the next press exits. It returns
     * to 0 only when back is pressed on another destination.
     */
    private var backPressCount = 0
    /**
     * The user fields start empty and are overwritten from userInfo in updateUserHeader; faq
     * copies them onto the chat user.
     */
    private var userEmail: String? = ""
    private var userName: String? = ""
    private var userPhone: String? = ""

    /**
     * True only when the system setting reads 1; a missing setting defaults to 0, giving false.
     */
    private fun isAutoTimeEnabled(): Boolean {
        return Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME, 0) == 1
    }

    private fun isAutoTimeZoneEnabled(): Boolean {
        return Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME_ZONE, 0) == 1
    }

    /**
     * While registered between onStart and onStop, EventBus delivers UploadState posts on the main
     * thread. Only Idle triggers an action, a logout; the other states do nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedEvent(e: UploadState) {
        when (e) {
            is UploadState.Idle -> {
                logout()
            }
            is UploadState.UploadImageCount -> {
            }
            is UploadState.InspectionSuccess -> {
            }
            is UploadState.PaymentSuccess -> {
            }
            else -> {
            }
        }
    }


    /**
     * finishAffinity closes this task's activities, then SplashActivity starts with LogoutUser set
     * to true in its extras.
     */
    private fun logout() {
        finishAffinity()
        val bundle = Bundle()
        bundle.putBoolean("LogoutUser", true)
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun openDateSettings() {
        startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
    }

    private fun openPlayStore() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.belvito.inspection")
            )
        )
    }

    /**
     * Cancels every WorkManager job tagged version_checked, once for each creation of the
     * activity.
     */
    private fun markVersionChecked() {
        WorkManager.getInstance(this).cancelAllWorkByTag("version_checked")
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Close ends the task, and Enable
     * dismisses the dialog and sends HomeEvent.Start to the view model.
     */
    private fun showTimeDisabledDialog() {
        val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        alertBuilder.setNegativeButton("Close") { _, _ ->
            finishAffinity()
        }
        alertBuilder.setPositiveButton("Enable") { di, _ ->
            di.dismiss()
            homeActivityViewModel.handleEvent(HomeEvent.Start)
        }
        alertBuilder.setMessage("Please enable time and timezone to automatic to continue")
        alertBuilder.setTitle("Automatic time disabled")
        alertBuilder.setCancelable(false)
        alertBuilder.show()
    }

    /*Show dialog for enabling GPS*/
    private fun requestLocationSettings() {
        // Checks the device location settings against a request built with priority 100. A
        // successful check does nothing further.
        val locationRequest: LocationRequest = LocationRequest.create()
        locationRequest.setPriority(100)
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        val settingsClient =
            LocationServices.getSettingsClient(this)
        val task: Task<LocationSettingsResponse> =
            settingsClient.checkLocationSettings(builder.build())
        task.addOnCompleteListener(object : OnCompleteListener<LocationSettingsResponse> {
            override fun onComplete(task: Task<LocationSettingsResponse>) {
                try {
                    // getResult throws the task's failure as ApiException, which moves failures
                    // into the catch block.
                    val response: LocationSettingsResponse? =
                        task.getResult(ApiException::class.java)
                } catch (exception: ApiException) {
                    // Only status code 6 is resolved: the exception is cast to
                    // ResolvableApiException and the system dialog starts for a result with
                    // request code 100. Other codes, and send or cast failures, are ignored.
                    if (exception.getStatusCode() == 6) {
                        try {
                            val resolvable =
                                exception as ResolvableApiException
                            resolvable.startResolutionForResult(this@HomeActivity, 100)
                        } catch (e: IntentSender.SendIntentException) {
                        } catch (classCastException: ClassCastException) {
                        }
                    }
                }
            }
        })
    }

    /**
     * The MenuItem parameter matches a menu onClick handler. It copies the cached name, email and
     * phone, with +91 as the country code, onto the Freshchat user, saves it and opens the FAQ
     * screen. Before updateUserHeader has run, these fields are empty strings.
     */
    @Throws(MethodNotAllowedException::class)
    fun faq(item: MenuItem) {
        // analytics
        AnalyticsLogger.instance.logSupportClick()

        val freshChat = Freshchat.getInstance(applicationContext)
        val user = freshChat.user
        user.setFirstName(userName)
        user.setEmail(userEmail)
        user.setPhone("+91", userPhone)
        Freshchat.getInstance(applicationContext).setUser(user)
        Freshchat.showFAQs(applicationContext)
    }

    /**
     * On home, the first press shows a toast and increments backPressCount, and the next press
     * calls super and leaves. Example: back, back on home gives the toast and then exit. On any
     * other destination back is handled normally and the count resets.
     */
    override fun onBackPressed() {
        val destinationId =
            findNavController(this@HomeActivity, R.id.home_nav_host).getCurrentDestination()?.getId()
        if (destinationId != null && destinationId == R.id.home) {
            if (backPressCount == 1) {
                super.onBackPressed()
            } else {
                Toast.makeText(this@HomeActivity, "Click again to exit.", Toast.LENGTH_SHORT)
                    .show()
                backPressCount += 1
            }
        } else {
            super.onBackPressed()
            backPressCount = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)
        Logger.d(HomeActivity::class.java.name)
        Timber.d("HOME onCreate")
        // Runs before any view setup, so version-check work is cancelled even if onCreate returns
        // early below.
        markVersionChecked()

        // Requires nav_view in activity_home with at least one header view.
        headerView = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setTitle("hello")
        supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_up_indicator_v2)
        // If the nav host fragment is missing, onCreate returns here and skips the view model, the
        // observers, the deep link and remote config.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.home_nav_host) as NavHostFragment?
        if (navHostFragment == null) return

        val navController = navHostFragment.navController

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout_home)
        // With only home at the top level, home shows the drawer icon and other destinations show
        // Up. When Up cannot navigate, NoTopLevelDestinations is called and reports false.
        appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.home))
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener(NoTopLevelDestinations)
            .build()
        setupActionBar(navController, appBarConfiguration)
        setupNavigationView(navController)
        // ViewModelProviders.of scopes the view model to this activity, so it survives
        // configuration changes.
        homeActivityViewModel = ViewModelProviders.of(this@HomeActivity, viewModel_Factory).get(
            HomeActivityViewModel::class.java
        )
        // Each uiState emission refreshes the cached user fields and the drawer header.
        homeActivityViewModel.uiState().observe(this, Observer {
            updateUserHeader(it)
        })

        // Each screen effect goes to processEvent.
        homeActivityViewModel.screenStateEvent().observe(this@HomeActivity, Observer {
            processEvent(it)
        })

        // Refresh is sent only after both observers are attached, so its results reach them.
        homeActivityViewModel.handleEvent(HomeEvent.Refresh)

        val intent = getIntent()
        if (intent != null) {
            val bundle = intent.getStringExtra("type")
            // A launch with type case_creation opens casedetails directly as an assigned case,
            // passing the intent's case_id as serverCaseId and no internal id.
            if (bundle != null && bundle == "case_creation") {
                AnalyticsLogger.instance.logOpenCaseNotificationClick()
                val caseId_ = getIntent()?.getStringExtra("case_id")
                val bundl = Bundle()
                bundl.putString("internalCaseId", null)
                bundl.putString("serverCaseId", caseId_)
                bundl.putString("screenType", ScreenType.ASSIGNED_CASE.name)
                navController.navigate(R.id.casedetails, bundl)
            }
        }

        // Back is sent after any deep-link navigation has been started.
        homeActivityViewModel.handleEvent(HomeEvent.Back)

        remoteConfig = Firebase.remoteConfig

        val configSettings = remoteConfigSettings {
            // Fetched values are reused for 3600 seconds, one hour, before fetchAndActivate
            // contacts the server again.
            minimumFetchIntervalInSeconds = 3600L
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Values from remote_config_defaults apply until fetched values are activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Because the listener is registered with this activity, it is removed when the activity
        // stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(
            this@HomeActivity,
            ActivateConfigListener
        )
    }

    /**
     * The main menu is inflated only when the layout has no nav_view; otherwise the result of
     * super is kept.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        var res = super.onCreateOptionsMenu(menu)
        if (findViewById<NavigationView?>(R.id.nav_view) == null) {
            menuInflater.inflate(R.menu.main, menu)
            res = true
        }
        return res
    }

    override fun onDestroy() {
        // Detaches the toolbar as the support action bar before the activity is destroyed.
        setSupportActionBar(null)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items whose ids match a navigation destination navigate there; all other items go to the
        // default handling.
        return NavigationUI.onNavDestinationSelected(item,
            findNavController(this@HomeActivity,
                R.id.home_nav_host))
                || super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        Timber.d("Pausing Home Activity")
        super.onPause()
    }

    override fun onResume() {
        Timber.d("Resuming Home Activity")

        // Every resume rechecks automatic time and time zone and sends Submit if either is off.
        // Cancel is sent on every resume, before super.onResume.
        if (!isAutoTimeEnabled() || !isAutoTimeZoneEnabled()) {
            homeActivityViewModel.handleEvent(HomeEvent.Submit)
        }

        homeActivityViewModel.handleEvent(HomeEvent.Cancel)
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so UploadState events arrive only
        // while the activity is started.
        EventBus.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)

    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(this, R.id.home_nav_host)
        // Goes through appBarConfiguration, so on home this opens the drawer and elsewhere it pops
        // the back stack.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
    }

    /**
     * Update Drawer Header with user details
     * */
    private fun updateUserHeader(userState: HomeActivityViewState?) {
        // While loading, this only logs. Once loaded, a non-null userInfo updates the cached
        // fields and the three header texts; a null userInfo leaves them unchanged.
        if (userState?.isLoading!!) {
            Timber.d("Home Activity is Loading")
        } else {
            val userInfo = userState.userInfo

            if (userInfo != null) {
                userPhone = userInfo.userPhoneNo
                userName = userInfo.userName
                userEmail = userInfo.userEmailID
                headerView.findViewById<TextView>(ViewIds.userName).text = "Hi $userName"
                headerView.findViewById<TextView>(ViewIds.userEmail).text = userEmail
                headerView.findViewById<TextView>(ViewIds.appversion).text = "2.0.08"

            }
        }
    }

    /**
     * The flags of one effect are checked in a fixed order, so one effect can trigger several
     * actions, for example a toast and then the update dialog.
     */
    private fun processEvent(e: HomeActivityEffect) {
        if (e.popToast.isNullOrEmpty().not()) {
            Toast.makeText(this@HomeActivity, e.popToast, Toast.LENGTH_SHORT).show()
        }
        if (e.clickOnBackPressed) {
            Timber.d("Calling onBackPressed from Main Activity")
            onBackPressed()
        }
        // The dialog appears only when toShowDialog is true and updateType is non-null.
        if (e.versionCheckState?.toShowDialog == true) {
            e.versionCheckState?.updateType?.let {
                showUpdateDialog(it)
            }
        }
        if (e.navigateToUpdateApp) {
            openPlayStore()
        }
        if (e.automaticDateTimeShowPrompt) {
            showTimeDisabledDialog()
        }

        if (e.openDateTimeSetting) {
            openDateSettings()
        }
        if (e.showGpsPrompt) {
            requestLocationSettings()
        }
    }

    /**
     * RECOMMENDED adds a Later button and can be cancelled. FORCED has no negative button, cannot
     * be cancelled and uses ForcedDismissListener. For both, Update dismisses the dialog and sends
     * HomeEvent.Retry.
     */
    private fun showUpdateDialog(u: UpdateType) {
        val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(this@HomeActivity, R.style.AlertDialogTheme)
        val message: String
        val setCancelable: Boolean
        when (u) {
            UpdateType.RECOMMENDED -> {
                alertBuilder.setNegativeButton("Later", LaterClickListener)
                message = "Please update app to new version."
                setCancelable = true
            }
            UpdateType.FORCED -> {
                alertBuilder.setOnDismissListener(ForcedDismissListener)
                message = "Please update app to new version to continue using app."
                setCancelable = false
            }
        }
        alertBuilder.setPositiveButton("Update") { di, _ ->
            di.dismiss()
            homeActivityViewModel.handleEvent(HomeEvent.Retry)
        }
        alertBuilder.setMessage(message)
        alertBuilder.setTitle("New Version Available")
        alertBuilder.setCancelable(setCancelable)
        alertBuilder.show()
    }

    private fun setupNavigationView(navcontroller: NavController) {
        val navigationView = findViewById<NavigationView?>(R.id.nav_view)
        // Drawer items drive navigation only when nav_view exists.
        if (navigationView != null) {
            NavigationUI.setupWithNavController(navigationView, navcontroller)
        }
    }

    private fun setupActionBar(navController: NavController, appBarConfiguration: AppBarConfiguration) {
        // The toolbar title and the Up or drawer icon follow the current destination.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
    }
}
