package com.belvito.inspection.ui.login

import android.os.Looper
import com.belvito.inspection.MainApplication
import com.belvito.inspection.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class LoginFragTest {
    @Test
    fun probe() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println("PROBE " + activity.supportFragmentManager.fragments.map { f -> f.childFragmentManager.fragments.map { it.javaClass.name } })
    }
}
