/*
 * Robolectric tests for the screens opened from the home drawer: profile, preferences and logout.
 * Unlike the other home tests, openHome logs in through UserRepository against the FreshApp rule's
 * server, saves the returned login data, stores an fcm_token and only then builds HomeActivity.
 * drawer() selects a menu item and returns the newest fragment in the nav host once the
 * destination id equals the item and that fragment has a view; text() reads TextViews from it. The
 * logout test depends on fcm_token being the only preference left once the session is cleared.
 */
package com.belvito.inspection.ui.home

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belvito.inspection.FreshApp
import com.belvito.inspection.MainApplication
import com.belvito.inspection.R
import com.belvito.inspection.di.module.NetworkModule
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.belvito.inspection.settle
import com.belvito.inspection.ui.login.LoginFrag
import com.belvito.inspection.ui.splash.SplashActivity
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The screens the home drawer opens (profile, preferences, logout), for a user logged in at the stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeDrawerScreensTest {
    @get:Rule val fresh = FreshApp()
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private lateinit var home: HomeActivity

    @Before
    fun openHome() {
        FirebaseApp.initializeApp(app)
        // The repository gets Retrofit built on a plain OkHttpClient rather than the app's
        // connectivity-aware client.
        val users = UserRepository(NetworkModule().provideRetrofit(OkHttpClient()), prefs)
        runBlocking {
            // The login response body and its data are forced non-null, so a refused login fails
            // the setup before any test runs.
            users.saveLoginData(users.loginWithEmail(EmailLoginRequest("ravi@inspection.example", "ravi-pass-1", "inspector", "NA")).body()!!.data!!)
        }
        // Written after login so the logout test can check that this key alone survives the
        // logout.
        prefs.edit().putString("fcm_token", "fcm-1").commit()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /** Picks the drawer item and returns the screen it shows. */
    private fun drawer(item: Int): Fragment {
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        val host = home.supportFragmentManager.findFragmentById(R.id.home_nav_host) as NavHostFragment
        // A drawer item's id equals its destination id; fragments.last() is the newest fragment,
        // and a non-null view means it has been created.
        settle { host.navController.currentDestination!!.id == item && host.childFragmentManager.fragments.last().view != null }
        return host.childFragmentManager.fragments.last()
    }

    private fun text(screen: Fragment, id: Int) = screen.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun profileShowsTheSavedUser() {
        val profile = drawer(R.id.profile)
        assertEquals(listOf("Ravi Kumar", "9876543210", "ravi@inspection.example"),
            listOf(text(profile, R.id.textViewName), text(profile, R.id.textViewPhone), text(profile, R.id.textViewEmail)))
    }

    @Test
    fun preferencesShowEachStatusAndTheGuideSwitchPersists() {
        val preferences = drawer(R.id.preferences)
        val view = preferences.requireView()
        // The permissions list has 5 rows; the status texts reflect the permission, push and
        // battery settings Robolectric reports here.
        assertEquals(5, view.findViewById<RecyclerView>(R.id.permission_rv).adapter!!.itemCount)
        assertEquals(app.getString(R.string.enable_permission), text(preferences, R.id.permission_status))
        assertEquals(app.getString(R.string.enabled), text(preferences, R.id.push_status))
        assertEquals(app.getString(R.string.enabled_message), text(preferences, R.id.battery_status))

        // Tapping the push status shows the push group and hides the permission group.
        view.findViewById<View>(R.id.push_status).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.push_group).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.permission_group).visibility)

        val guide = view.findViewById<SwitchCompat>(R.id.guide_switch)
        assertTrue(guide.isChecked)
        // Tapping the switch writes guide_required as false straight away.
        guide.performClick()
        assertFalse(prefs.getBoolean("guide_required", true))
        // Leaving for home and reopening preferences gives a new fragment, so the switch state is
        // read back from preferences.
        drawer(R.id.home)
        assertFalse(drawer(R.id.preferences).requireView().findViewById<SwitchCompat>(R.id.guide_switch).isChecked)
    }

    @Test
    fun logoutFromTheDrawerClearsTheSessionAndReturnsToLogin() {
        // The logout destination's view holds the logout button, which starts SplashActivity.
        val dialog = drawer(R.id.logout)
        dialog.requireView().findViewById<View>(R.id.logout_button).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, next).setup().get()
        // The session is cleared in the background, and the splash reads it when its countdown ends.
        settle { prefs.all == mapOf("fcm_token" to "fcm-1") }
        // The splash moves on after its countdown; advancing the main looper 3 seconds lets it
        // reach the login fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val host = splash.supportFragmentManager.findFragmentById(R.id.home_nav_host_splash) as NavHostFragment
        settle { host.childFragmentManager.primaryNavigationFragment is LoginFrag }
        assertEquals(mapOf("fcm_token" to "fcm-1"), prefs.all)
    }
}
