/*
 * Drives the app under Robolectric from SplashActivity through the phone and OTP login into
 * HomeActivity, with a StubServer loaded from "stubs" answering its calls. tour() sets the order
 * of steps: start the server, set up Firebase and the automatic-time settings, then build the
 * splash activity. After that it alternates settle(), which lets posted work and replies land,
 * with show(), which captures the screen. The only shared state is count, which numbers the
 * captures in order. The server is stopped in the finally block even when a step throws.
 */
package com.belvito.inspection

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvito.inspection.ui.customviews.FloatingEditText
import com.belvito.inspection.ui.home.HomeActivity
import com.belvito.inspection.ui.splash.SplashActivity
import com.google.firebase.FirebaseApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * Not a test: the README's "Start the app" command (`-Dtest=AppTour`; the name keeps surefire's
 * default includes from picking it up). Starts the server stand-in, launches the app from its
 * launcher activity as on first start, logs in by phone and OTP, and for each screen reached
 * prints its visible texts and writes target/screens/NN-name.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTour {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = File("target/screens").apply { mkdirs() }
    private var count = 0

    /**
     * Advances the main looper clock by [seconds] so delayed posts due in that span run. It then
     * polls up to 500 times: run queued main-thread tasks, return once [done] holds, else sleep 20
     * ms, which gives background work about 10 seconds. If [done] never holds it returns quietly,
     * and the following step fails instead.
     */
    private fun settle(seconds: Long = 0, done: () -> Boolean = { true }) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
    }

    /** (depth, "Class #id: text") for each shown view with a text, an input's value or hint, or an image's description. */
    private fun texts(view: View, depth: Int = 0): List<Pair<Int, String>> {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree adds
        // nothing.
        if (!view.isShown) return emptyList()
        // Views with no id (NO_ID is -1) get no name, and runCatching drops ids that have no
        // resource entry.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // EditText is matched before TextView because it is a subclass. An empty input with no
        // hint still yields "[]", so every shown input is listed.
        val text = when (view) {
            is EditText -> "[" + (view.text.takeIf { it.isNotEmpty() } ?: view.hint ?: "") + "]"
            is TextView -> view.text
            is ImageView -> view.contentDescription
            else -> null
        }?.toString()?.trim()?.replace("\n", " / ")
        val own = if (text.isNullOrEmpty()) emptyList() else listOf(depth to "${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}: $text")
        // Children come at depth + 1 right after their parent, so the output reads as an indented
        // tree.
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it), depth + 1) } else emptyList()
    }

    private fun show(activity: Activity, name: String) {
        val decor = activity.window.decorView
        // count is incremented first, so a third capture named home is written as 03-home.png.
        val file = File(dir, "%02d-%s.png".format(++count, name))
        // The decor view must already be laid out, because createBitmap rejects a zero width or
        // height.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val lines = texts(decor)
        // The shallowest line gets one indent level and each deeper level one more; an empty list
        // defaults to 0.
        val top = lines.minOfOrNull { it.first } ?: 0
        println("\n== $name (${activity.javaClass.simpleName}) -> ${file.path}")
        lines.forEach { (depth, line) -> println("  ".repeat(depth - top + 1) + line) }
    }

    @Test
    fun tour() {
        val server = StubServer.start("stubs")
        try {
            FirebaseApp.initializeApp(app)
            Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
            Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            settle()
            show(splash, "splash")
            settle(3) { splash.findViewById<View>(ViewIds.getOTPButton)?.isShown == true }
            show(splash, "login")

            splash.findViewById<FloatingEditText>(ViewIds.phoneNumberEditText).setText("9876543210")
            splash.findViewById<View>(ViewIds.getOTPButton).performClick()
            // Both conditions are needed: the server must have issued a code before it is read
            // below, and the OTP button must be visible before the capture.
            settle { server.otpFor("91", "9876543210") != null && splash.findViewById<View>(ViewIds.signInOtpButton).isShown }
            show(splash, "login-otp")

            val boxes = splash.findViewById<ViewGroup>(ViewIds.otp_container)
            val otp = server.otpFor("91", "9876543210")
            println("[tour] OTP from the stand-in's log: $otp")
            // Box i gets character i of the code, so a code shorter than six characters makes
            // substring throw.
            listOf(R.id.editext_1, R.id.editext_2, R.id.editext_3, R.id.editext_4, R.id.editext_5, R.id.editext_6)
                .forEachIndexed { i, id -> boxes.findViewById<EditText>(id).setText(otp.substring(i, i + 1)) }
            splash.findViewById<View>(ViewIds.signInOtpButton).performClick()
            // Robolectric only records the intent that the splash activity starts; no activity is
            // launched until one is built by hand below.
            settle { shadowOf(splash).peekNextStartedActivity() != null }

            // nextStartedActivity takes the recorded intent, so HomeActivity is created with
            // whatever extras the splash activity put on it.
            val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            // The safe-call chain counts a missing list or adapter as 0, so the wait lasts until
            // accepted cases have loaded.
            settle(1) { (home.findViewById<RecyclerView>(R.id.acceptedcase_rv)?.adapter?.itemCount ?: 0) > 0 }
            show(home, "home")
        } finally {
            server.stop()
        }
    }
}
