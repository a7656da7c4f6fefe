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
import org.junit.Assert.assertTrue
import android.widget.TextView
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
    private fun HomeActivity.actions() = generateSequence { shadowOf(this).nextStartedActivity }.map { it.action }.toList()

    @Test
    fun caseListsFillFromServerAndRefreshOfflineFromRoom() {
        val home = start()
        settle { home.list(R.id.acceptedcase_rv).adapter?.itemCount == 1 && home.list(R.id.requestcase_rv).adapter?.itemCount == 1 }

        server.stop()
        home.sendBroadcast(Intent("action_refresh_cases"))
        settle { home.findViewById<View>(R.id.homeSwipeToRefresh).let { !(it as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).isRefreshing } }
        assertEquals(1, home.list(R.id.acceptedcase_rv).adapter!!.itemCount)
    }

    @Test
    fun assignedCardAcceptsDeclinesCallsAndOpensDetails() {
        val home = start()
        settle { home.list(R.id.requestcase_rv).adapter?.itemCount == 1 }
        val card = { home.list(R.id.requestcase_rv).getChildAt(0) }
        card().findViewById<View>(R.id.phone_call).performClick()
        settle { true }
        assertTrue(Intent.ACTION_CALL in home.actions())

        card().findViewById<View>(R.id.declineCase).performClick()
        settle { home.destination() == R.id.decline_case_dialog }
        home.onBackPressed()
        settle { home.destination() == R.id.home }

        card().findViewById<View>(R.id.acceptCase).performClick()
        settle { home.list(R.id.acceptedcase_rv).adapter?.itemCount == 2 }

        home.list(R.id.acceptedcase_rv).getChildAt(0).performClick()
        settle { home.destination() == R.id.casedetails }
    }

    @Test
    fun newCaseNotificationOpensItsDetails() {
        val home = start(Intent(app, HomeActivity::class.java).putExtra("type", "case_creation").putExtra("case_id", "cs-1001"))
        settle { home.destination() == R.id.casedetails }
    }

    @Test
    fun forcedUpdateAndDisabledAutoTimePromptAndBatteryExemption() {
        val seed = StubServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(server) as JsonObject
        seed.getAsJsonObject("app_version").addProperty("minimum", "9.0.0")
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 0)
        val home = start()
        val actions = home.actions()
        assertTrue(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS in actions)
        assertTrue("android.content.pm.action.REQUEST_PERMISSIONS" in actions)
        settle { ShadowAlertDialog.getShownDialogs().size >= 2 }
        val messages = ShadowAlertDialog.getShownDialogs().map { it.findViewById<TextView>(android.R.id.message).text.toString() }
        assertTrue("Please enable time and timezone to automatic to continue" in messages)
        assertTrue("Please update app to new version to continue using app." in messages)
    }

    @Test
    fun drawerItemsOpenTheirScreensAndUpReturnsHome() {
        val home = start()
        val menu = home.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).menu
        for (id in listOf(R.id.history, R.id.profile, R.id.preferences, R.id.createcase)) {
            menu.performIdentifierAction(id, 0)
            settle { home.destination() == id }
            home.onSupportNavigateUp()
            settle { home.destination() == R.id.home }
        }
        menu.performIdentifierAction(R.id.support, 0)
        settle { true }
        assertTrue(com.freshchat.consumer.sdk.Freshchat.ACTION_SHOW_FAQS in home.actions())
    }

    @Test
    fun historyListsMergedCasesAndDownloadsTheReportWithTheToken() {
        val home = start()
        home.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.history, 0)
        settle { home.destination() == R.id.history && home.list(R.id.recyclerViewHistory)?.adapter?.itemCount ?: 0 > 0 }
        val history = home.supportFragmentManager.findFragmentById(R.id.home_nav_host)!!.childFragmentManager.primaryNavigationFragment
            as com.belvito.inspection.ui.history.HistoryFragment
        history.onDownloadClicked("cs-1003", "CS-1003")
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager
        val request = shadowOf((0L..1L).mapNotNull { shadowOf(manager).getRequest(it) }.single())
        assertEquals(app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE).getString("access_token", null),
            request.requestHeaders.first { it.first == "Authorization" }.second)
    }
}
