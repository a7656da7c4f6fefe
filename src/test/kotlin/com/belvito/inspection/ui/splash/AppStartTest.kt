/*
 * Checks where launching SplashActivity leads. With no saved access token, its nav host ends on
 * the login destination; with a token in the "via_belvito" preferences, it starts HomeActivity and
 * finishes. `launch` builds the activity and runs the main looper for three seconds of its clock,
 * so the splash's delayed decision has happened before any assertion.
 */
package com.belvito.inspection.ui.splash

import android.content.Context
import android.os.Looper
import androidx.navigation.Navigation
import com.belvito.inspection.FreshApp
import com.belvito.inspection.R
import com.belvito.inspection.ui.home.HomeActivity
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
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

/** J1: the app starts from MainApplication's graph and the launcher SplashActivity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val fresh = FreshApp()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Same preference file and "access_token" key that the login tests check after sign-in.
     */
    private val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)

    @Before
    fun startFirebase() {
        // Robolectric runs no ContentProvider, so FirebaseInitProvider's start-up is done here
        // (Crashlytics' eager start may throw after the app is registered).
        runCatching { FirebaseApp.initializeApp(app) }
    }

    private fun launch(): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The looper is paused under Robolectric; idling for three seconds runs work the splash
        // posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return activity
    }

    @Test
    fun loggedOutStartShowsTheLoginScreen() {
        val activity = launch()
        val navController = Navigation.findNavController(activity, R.id.home_nav_host_splash)
        assertEquals(R.id.loginFrag, navController.currentDestination!!.id)
    }

    @Test
    fun savedSessionGoesHome() {
        // `commit` writes synchronously, so the token is stored before the splash reads it.
        prefs.edit().putString("access_token", "token-1").commit()
        val activity = launch()
        // If no activity was started, `nextStartedActivity` is null and this line throws instead
        // of failing the assertion.
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
