/*
 * Drives the login screen under Robolectric, starting from the app's launch. Before each test the
 * splash activity is built and the main looper is run for three seconds. The splash nav host's
 * primary fragment is then kept as `login`, and the `view` and `click` helpers read from it, so
 * `openLogin` must run first. The phone test asks for an OTP, restarts the resend countdown, has a
 * wrong code refused and then signs in with the code the server issued. The email test has a
 * malformed address refused on screen and then checks that a good sign-in sends the renewed push
 * token. Outcomes are read from the "via_belvito" preferences, toasts and the activity the splash
 * started.
 */
package com.belvito.inspection.ui.login

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.belvito.inspection.FreshApp
import com.belvito.inspection.MainApplication
import com.belvito.inspection.R
import com.belvito.inspection.fcm.MyFirebaseMessagingService
import com.belvito.inspection.settle
import com.belvito.inspection.ui.customviews.FloatingEditText
import com.belvito.inspection.ui.customviews.OTPBoxes
import com.belvito.inspection.ui.home.HomeActivity
import com.belvito.inspection.ui.splash.SplashActivity
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Login from the app's start (splash → login screen) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginFragTest {
    /**
     * The rule's `server` is queried later for the issued OTP and for the push token stored per
     * user.
     */
    @get:Rule val fresh = FreshApp()
    /**
     * The cast throws ClassCastException if the test application is not a MainApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val splash by lazy { Robolectric.buildActivity(SplashActivity::class.java).setup().get() }
    private lateinit var login: Fragment

    @Before
    fun openLogin() {
        FirebaseApp.initializeApp(app)
        splash
        // Advancing the paused main looper by three seconds runs the splash's delayed work;
        // without it no primary fragment exists yet and the `!!` below throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val host = splash.supportFragmentManager.findFragmentById(R.id.home_nav_host_splash) as NavHostFragment
        login = host.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * The view type comes from the call site's type argument, so asking for the wrong type fails
     * with a cast error there.
     */
    private fun <T : View> view(id: Int): T = login.requireView().findViewById(id)

    private fun click(id: Int) = view<View>(id).performClick()

    /**
     * `nextStartedActivity` takes the intent off the queue, so this returns null when nothing was
     * started and each started activity is seen only once.
     */
    private fun home() = shadowOf(splash).nextStartedActivity?.component?.className

    @Test
    fun phoneLoginWithTheServersOtpReachesHomeAfterAWrongOneIsRefused() {
        view<FloatingEditText>(R.id.phoneNumberEditText).setText("9876543210")
        click(R.id.getOTPButton)
        settle { view<View>(R.id.otp_container).visibility == View.VISIBLE }
        // FloatingEditText wraps an inner `textInputEditText`, and that inner field is the one
        // checked as disabled once the OTP is sent.
        assertFalse(view<FloatingEditText>(R.id.phoneNumberEditText).findViewById<View>(R.id.textInputEditText).isEnabled)
        // Ten seconds of countdown pass, so the resend below lands in the middle of a running
        // timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        click(R.id.resend_otp) // during the countdown: one countdown starts again from 2 minutes
        // "01:59" one second after resending shows the countdown restarted from 02:00, not
        // resumed.
        settle { view<TextView>(R.id.timer_text).text.toString() == "01:59" }
        val shown = mutableListOf<String>()
        // Every later timer text is recorded so the order of the displayed values can be checked.
        view<TextView>(R.id.timer_text).doAfterTextChanged { shown += it.toString() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        // Zero-padded mm:ss strings sort the same way as the times they show, for example "01:30"
        // > "00:59", so equality with the descending sort means the display never went up.
        assertEquals(shown.sortedDescending(), shown)
        assertTrue(shown.last().startsWith("00:5")) // 55 s of 120 left
        // 65 s plus 60 s is 125 s, past the 120 s countdown, so the timer must have stopped at
        // zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("00:00", view<TextView>(R.id.timer_text).text.toString())

        val otp = fresh.server.otpFor("91", "9876543210")
        // Adding one modulo 1,000,000 and padding to six digits always gives a different six-digit
        // code, for example "999999" becomes "000000" and "012345" becomes "012346".
        view<OTPBoxes>(R.id.otp_container).setOtp(((otp.toInt() + 1) % 1_000_000).toString().padStart(6, '0'))
        click(R.id.signInOtpButton)
        settle { ShadowToast.getLatestToast() != null }
        // A refused code leaves no access token in preferences and starts no activity.
        assertNull(prefs.getString("access_token", null))
        assertNull(home())

        view<OTPBoxes>(R.id.otp_container).setOtp(otp)
        click(R.id.signInOtpButton)
        // A successful sign-in finishes the splash, and the intent it started must be for
        // HomeActivity.
        settle { splash.isFinishing }
        assertEquals(HomeActivity::class.java.name, home())
        assertEquals("Ravi Kumar", prefs.getString("name", null))
        // Only the key's presence is checked, not its value.
        assertTrue(prefs.contains("mapped_to_oicl"))
    }

    @Test
    fun badEmailIsRefusedOnScreenAndAGoodOneReachesHomeWithTheRenewedPushToken() {
        // The token is renewed before signing in, and the last assertion expects the server to
        // hold it for this email after login.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-2")
        click(R.id.toggleLoginMode)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view<View>(R.id.emailEditText).visibility)
        // The phone field is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view<View>(R.id.phoneNumberEditText).visibility)
        view<FloatingEditText>(R.id.emailEditText).setText("ravi@")
        view<FloatingEditText>(R.id.passwordEditText).setText("ravi-pass-1")
        click(R.id.signInEmailButton)
        shadowOf(Looper.getMainLooper()).idle()
        // Only an idle, with no wait for a response, comes before this check, so the refusal of
        // "ravi@" comes straight from the screen.
        assertEquals("Invalid email id", ShadowToast.getTextOfLatestToast())

        // Only the email is replaced; the password typed earlier is kept.
        view<FloatingEditText>(R.id.emailEditText).setText("ravi@inspection.example")
        click(R.id.signInEmailButton)
        settle { splash.isFinishing }
        assertEquals(HomeActivity::class.java.name, home())
        // The default "" makes a missing token fail the check instead of throwing.
        assertTrue(prefs.getString("access_token", "")!!.isNotEmpty())
        assertEquals("fcm-token-2", fresh.server.pushTokenOf("ravi@inspection.example"))
    }
}
