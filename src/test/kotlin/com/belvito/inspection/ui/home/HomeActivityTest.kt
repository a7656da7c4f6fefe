package com.belvito.inspection.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.belvito.inspection.MainApplication
import com.belvito.inspection.R
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** The home screen, logged in, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class HomeActivityTest {
    private val server = StubServer.start("stubs")
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun login() = runBlocking {
        FirebaseApp.initializeApp(app)
        val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
        val retrofit = Retrofit.Builder().baseUrl("https://api.service.example/api/v1.0/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory()).build()
        val login = UserRepository(retrofit, prefs)
            .loginWithEmail(EmailLoginRequest("ravi@inspection.example", "ravi-pass-1", "inspector", "NA")).body()!!.data!!
        prefs.edit().putString("access_token", login.access_token).putString("user_id", login.user!!.user_id).commit()
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        Unit
    }

    @After
    fun stop() = server.stop()

    private fun settle(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    private fun start(intent: Intent = Intent(app, HomeActivity::class.java)): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

    private fun HomeActivity.list(id: Int) = findViewById<RecyclerView>(id)
    private fun HomeActivity.destination() = Navigation.findNavController(this, R.id.home_nav_host).currentDestination!!.id
    private fun HomeActivity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun caseListsFillFromServerAndRefreshOfflineFromRoom() {
        val home = start()
        settle { home.list(R.id.acceptedcase_rv).adapter?.itemCount == 1 && home.list(R.id.requestcase_rv).adapter?.itemCount == 1 }

        server.stop()
        home.sendBroadcast(Intent("action_refresh_cases"))
        settle { home.findViewById<View>(R.id.homeSwipeToRefresh).let { !(it as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).isRefreshing } }
        assertEquals(1, home.list(R.id.acceptedcase_rv).adapter!!.itemCount)
    }
}
