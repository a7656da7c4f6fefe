/*
 * Robolectric tests of HomeActivity for a logged-in inspector, run against the server held by the
 * FreshApp rule. Each test builds the activity through start(), optionally with a launch intent,
 * and observes it through three extension helpers: a RecyclerView by id, the current nav
 * destination, and the actions of activities started since the last check. History tests first
 * seed Room with a local case that has internal id "7" and no server id, open History from the
 * drawer and find rows by case code. The other tests cover refreshing with the server stopped, a
 * notification intent, a raised minimum app version, drawer navigation, upload retry and the
 * issue-report menu.
 */
package com.belvito.inspection.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.belvito.inspection.FreshApp
import com.belvito.inspection.MainApplication
import com.belvito.inspection.R
import com.belvito.inspection.logInAsInspector
import com.belvito.inspection.settle
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.widget.TextView
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer

/** The home screen, logged in, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class HomeActivityTest {
    @get:Rule val fresh = FreshApp()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun login() {
        FirebaseApp.initializeApp(app)
        logInAsInspector(app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE))
        // Automatic time and time zone are on by default; one test turns AUTO_TIME off after this
        // to get the prompt.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
    }

    /**
     * The default intent carries no extras; the notification test passes type and case_id extras
     * instead.
     */
    private fun start(intent: Intent = Intent(app, HomeActivity::class.java)): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

    private fun HomeActivity.list(id: Int) = findViewById<RecyclerView>(id)
    private fun HomeActivity.destination() = Navigation.findNavController(this, R.id.home_nav_host).currentDestination!!.id
    /**
     * nextStartedActivity removes each intent from the shadow's queue and returns null once it is
     * empty, which ends the sequence, so each call sees only activities started since the previous
     * one.
     */
    private fun HomeActivity.actions() = generateSequence { shadowOf(this).nextStartedActivity }.map { it.action }.toList()

    @Test
    fun caseListsFillFromServerAndRefreshOfflineFromRoom() {
        val home = start()
        // The server supplies one accepted and one requested case before anything changes.
        settle { home.list(R.id.acceptedcase_rv).adapter?.itemCount == 1 && home.list(R.id.requestcase_rv).adapter?.itemCount == 1 }

        // With the server stopped, a refresh broadcast still ends with the spinner off and the
        // accepted list at 1 row, which must now come from Room.
        fresh.server.stop()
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
        // The phone icon on the requested card starts an ACTION_CALL intent.
        assertTrue(Intent.ACTION_CALL in home.actions())

        card().findViewById<View>(R.id.declineCase).performClick()
        // Declining first opens the decline dialog destination; back closes it and returns to home
        // without confirming.
        settle { home.destination() == R.id.decline_case_dialog }
        home.onBackPressed()
        settle { home.destination() == R.id.home }

        card().findViewById<View>(R.id.acceptCase).performClick()
        // Accepting the requested case moves it into the accepted list, which grows from 1 to 2
        // rows.
        settle { home.list(R.id.acceptedcase_rv).adapter?.itemCount == 2 }

        home.list(R.id.acceptedcase_rv).getChildAt(0).performClick()
        settle { home.destination() == R.id.casedetails }
    }

    @Test
    fun newCaseNotificationOpensItsDetails() {
        // The extras type "case_creation" and case_id send the activity straight to the case
        // details destination.
        val home = start(Intent(app, HomeActivity::class.java).putExtra("type", "case_creation").putExtra("case_id", "cs-1001"))
        settle { home.destination() == R.id.casedetails }
    }

    @Test
    fun forcedUpdateAndDisabledAutoTimePromptAndBatteryExemption() {
        // seed is a private JsonObject on the server, reached by reflection; setting
        // app_version.minimum to "9.0.0" makes the app show its update dialog on start.
        val seed = StubServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(fresh.server) as JsonObject
        seed.getAsJsonObject("app_version").addProperty("minimum", "9.0.0")
        // Turning AUTO_TIME off after login() switched it on makes the second dialog appear.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 0)
        val home = start()
        val actions = home.actions()
        // On start the activity also asks for exemption from battery optimization and for runtime
        // permissions, both seen as started actions.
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
        // Each of these drawer items navigates to a destination with the same id as the menu item,
        // and up navigation returns to home before the next item.
        for (id in listOf(R.id.history, R.id.profile, R.id.preferences, R.id.createcase)) {
            menu.performIdentifierAction(id, 0)
            settle { home.destination() == id }
            home.onSupportNavigateUp()
            settle { home.destination() == R.id.home }
        }
        // Support does not navigate; it starts the chat SDK's FAQ action instead.
        menu.performIdentifierAction(R.id.support, 0)
        settle { true }
        assertTrue(com.freshchat.consumer.sdk.Freshchat.ACTION_SHOW_FAQS in home.actions())
    }

    private fun startWithLocalCase(): HomeActivity {
        // Uses the app's database singleton, the one the activity reads, to add a case that exists
        // only locally: a map row with null caseId and internal id "7", and a case with no
        // case_id, code "LOCAL-7" and status case_accepted.
        val db = com.belvito.inspection.repo.room.AppDatabase.getDatabase(app)
        runBlocking(kotlinx.coroutines.Dispatchers.IO) {
            db.getCaseIdMapDao().insert(com.belvito.inspection.repo.room.entity.CaseIDMapEntity(caseId = null, internalCaseId = "7"))
            db.getCaseDao().insert(com.belvito.inspection.repo.room.entity.CaseEntity(id = "7", data = com.belvito.inspection.repo.pojo.cases.Case(
                case_id = null, case_code = "LOCAL-7", case_type = "preinspection", customer = com.belvito.inspection.repo.pojo.cases.Customer(name = "C"), status = "case_accepted")))
        }
        return start()
    }

    /** Opens History from the drawer and returns its rows, laid out, in list order. */
    private fun HomeActivity.openHistory(cases: Int = 3): List<View> {
        findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.history, 0)
        // Waits for the History destination and at least cases rows; the local case makes it 4
        // instead of the default 3.
        settle { destination() == R.id.history && (list(R.id.recyclerViewHistory)?.adapter?.itemCount ?: 0) >= cases }
        // Robolectric does no real layout here, so the RecyclerView is measured and laid out in a
        // 1000 by 5000 area to create its child rows; only rows that fit are returned.
        val rows = list(R.id.recyclerViewHistory).apply { measure(0, 0); layout(0, 0, 1000, 5000) }
        return (0 until rows.childCount).map { rows.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /** The last row of a case: a server inspection comes after the local copy it merges with. */
    private fun List<View>.case(code: String) = last { it.text(R.id.tvCaseIDValue) == code }

    @Test
    fun historyListsLocalAndServerCasesUnderDateHeadersWithStatusBadges() {
        // The local case is listed first, then the server cases from VIA-1003 down to VIA-1001.
        val rows = startWithLocalCase().openHistory(4)
        assertEquals(listOf("LOCAL-7", "VIA-1003", "VIA-1002", "VIA-1001"), rows.map { it.text(R.id.tvCaseIDValue) })
        assertEquals("case Not Submitted", rows[0].text(R.id.tvCaseStatus))
        assertEquals("case Accepted", rows.case("VIA-1002").text(R.id.tvCaseStatus))
        val submitted = rows.case("VIA-1003")
        // A submitted case shows its upload count, 0 of 6 images, instead of a status, and its row
        // shows the date header.
        assertEquals("0 / 6 Images Uploaded", submitted.text(R.id.tvCaseStatus))
        assertEquals(View.VISIBLE, submitted.findViewById<View>(R.id.casedate_container).visibility)
        assertEquals("20 April, 2024", submitted.text(R.id.tvDate))
        assertEquals("case Assigned", rows.case("VIA-1001").text(R.id.tvCaseStatus))
    }

    @Test
    fun retryOnAFailedUploadRequeuesItsFiles() {
        val rows = startWithLocalCase().openHistory(4)
        // Adds one PENDING upload row for cs-1003 to the upload library's database; before retry,
        // no unique work named UploadFileService exists.
        runBlocking(kotlinx.coroutines.Dispatchers.IO) {
            com.belvito.fileuploadlibrary.db.UploadFileDb.getDatabase(app).uploadFileDao().insertAll(listOf(
                com.belvito.fileuploadlibrary.db.UploadFileEntity(0, "cs-1003front", "cs-1003", "front", "/x/front.jpg", "1.0", "2.0", "0", "PENDING", "image/jpeg", false)))
        }
        val work = { androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("UploadFileService").get() }
        assertTrue(work().isEmpty())
        val retry = rows.case("VIA-1003").findViewById<View>(R.id.btnRetry)
        assertEquals(View.VISIBLE, retry.visibility)
        // Retry on the failed-upload row enqueues the UploadFileService work for the pending file.
        retry.performClick()
        settle { work().isNotEmpty() }
    }

    @Test
    fun reportAnIssueOpensSupportChat() {
        val home = startWithLocalCase()
        // Item 0 of the row's popup menu is the issue report; its listener is called through the
        // shadow, and the chat SDK's conversations action is started.
        home.openHistory(4).case("VIA-1001").findViewById<View>(R.id.menu).performClick()
        val popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        assertTrue(com.freshchat.consumer.sdk.Freshchat.ACTION_SHOW_CONVERSATIONS in home.actions())
    }
}
