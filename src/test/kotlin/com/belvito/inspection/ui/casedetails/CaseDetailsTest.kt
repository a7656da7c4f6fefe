/*
 * UI tests of CaseDetailsFrag inside HomeActivity, with MainApplication as the application and the
 * FreshApp rule's server behind it. start() logs in through prefs, launches HomeActivity and waits
 * until each home list holds one card. open() taps a card and waits for the details to load. The
 * view helpers search the fragment currently on top in home_nav_host. Actions are taken by clicks,
 * RoboMenuItem option selections and dialog radio buttons. Results are read from the nav
 * destination, toasts, map markers and the case as the server returns it.
 */
package com.belvito.inspection.ui.casedetails

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.belvito.inspection.FreshApp
import com.belvito.inspection.MainApplication
import com.belvito.inspection.R
import com.belvito.inspection.api2.CaseApi
import com.belvito.inspection.di.module.NetworkModule
import com.belvito.inspection.logInAsInspector
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.settle
import com.belvito.inspection.ui.home.HomeActivity
import com.belvito.inspection.utils.Logger
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.firebase.FirebaseApp
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** Case details and its dialogs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class CaseDetailsTest {
    @get:Rule val fresh = FreshApp()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    /**
     * A separate CaseApi client, used only to read cases back from the server with the
     * access_token saved in prefs.
     */
    private val caseApi = NetworkModule().provideRetrofit(OkHttpClient()).create(CaseApi::class.java)
    private lateinit var home: HomeActivity

    @Before
    fun start() {
        FirebaseApp.initializeApp(app)
        logInAsInspector(prefs)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Exactly one card in each list means both server cases have loaded before any test
        // starts.
        settle { list(R.id.requestcase_rv).adapter?.itemCount == 1 && list(R.id.acceptedcase_rv).adapter?.itemCount == 1 }
    }

    private fun list(id: Int) = home.findViewById<RecyclerView>(id)
    private fun navController() = Navigation.findNavController(home, R.id.home_nav_host)
    /**
     * Dialog destinations are added to the nav host's child fragment manager too, so the last
     * fragment there may be a dialog, and view() finds its buttons.
     */
    private fun shown(): Fragment = home.supportFragmentManager.findFragmentById(R.id.home_nav_host)!!.childFragmentManager.fragments.last()
    private fun <T : View> view(id: Int): T = shown().requireView().findViewById(id)
    private fun click(id: Int) = view<View>(id).performClick()
    private fun serverCase(caseId: String): Case =
        runBlocking { caseApi.getCase(prefs.getString("access_token", null)!!, caseId).await().body()!!.data!!.case }

    /** Opens the first card of a home list and waits for its case to show. */
    private fun open(listId: Int): CaseDetailsFrag {
        // Taps the first card shown in the list.
        list(listId).getChildAt(0).performClick()
        // A filled registration field shows that the case data has loaded, not just that the
        // destination has changed.
        settle { navController().currentDestination!!.id == R.id.casedetails && view<EditText>(R.id.vehicle_reg).text.isNotEmpty() }
        return shown() as CaseDetailsFrag
    }

    private fun markers(details: CaseDetailsFrag): List<String> {
        var map: GoogleMap? = null
        (details.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // Reads the private markers list of the GoogleMap class on the test classpath; the map
        // must have been handed to the callback before this line. Each marker becomes a
        // "latitude,longitude" string.
        val markers = GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<*>
        return markers.map { (it as Marker).position.let { p -> "${p.latitude},${p.longitude}" } }
    }

    private fun pickReason(groupId: Int) {
        (view<RadioGroup>(groupId).getChildAt(0) as RadioButton).isChecked = true
    }

    @Test
    fun activeCaseOpensFromRoomAndAssignedFromServerWithItsMarker() {
        val active = open(R.id.acceptedcase_rv)
        // The accepted case opens with its registration, a start-inspection button and one marker.
        assertEquals("MH14CD5678", view<EditText>(R.id.vehicle_reg).text.toString())
        assertEquals(View.VISIBLE, view<View>(R.id.start_inspection).visibility)
        assertEquals(listOf("18.5679,73.9143"), markers(active))

        // Going back up returns to home before the assigned case is opened.
        home.onSupportNavigateUp()
        settle { navController().currentDestination!!.id == R.id.home }
        val assigned = open(R.id.requestcase_rv)
        assertEquals("MH12AB1234", view<EditText>(R.id.vehicle_reg).text.toString())
        // An assigned case shows its accept and decline buttons instead.
        assertEquals(View.VISIBLE, view<View>(R.id.containerAssignedButtons).visibility)
        assertEquals(listOf("18.5204,73.8567"), markers(assigned))
    }

    @Test
    fun editIsSavedAndShownButABlankRegistrationIsRefused() {
        open(R.id.acceptedcase_rv)
        click(R.id.edit_fab)
        settle { view<View>(R.id.edits_container).visibility == View.VISIBLE }

        view<EditText>(R.id.vehicle_reg).setText("")
        click(R.id.save_edits)
        // A blank registration only brings up a toast, and the edit panel stays open.
        settle { ShadowToast.getTextOfLatestToast() == "Reg No cannot be blank" }
        assertEquals(View.VISIBLE, view<View>(R.id.edits_container).visibility)

        view<EditText>(R.id.vehicle_reg).setText("MH14CD5678")
        view<EditText>(R.id.vehicle_color_edit).setText("Red")
        click(R.id.save_edits)
        settle { view<View>(R.id.edits_container).visibility == View.GONE }
        // The field shows the colour in upper case, while the server keeps it as typed.
        assertEquals("RED", view<EditText>(R.id.vehicle_color).text.toString())
        assertEquals("Red", serverCase("cs-1002").vehicle!!.color)
    }

    @Test
    fun assignedCaseAcceptedFromDetailsLeavesTheAssignedList() {
        open(R.id.requestcase_rv)
        click(R.id.btnAccept)
        // Accepting returns to home and empties the assigned list.
        settle { navController().currentDestination!!.id == R.id.home && list(R.id.requestcase_rv).adapter?.itemCount == 0 }
        assertEquals("case_accepted", serverCase("cs-1001").status)
    }

    @Test
    fun assignedCaseDeclinedFromDetailsWithAReason() {
        open(R.id.requestcase_rv)
        click(R.id.btnDecline)
        settle { navController().currentDestination!!.id == R.id.decline_case_dialog }
        click(R.id.btn_submit)
        // Submitting with no reason chosen shows a toast and stays on the dialog.
        settle { ShadowToast.getTextOfLatestToast() == "Please select a reason" }

        pickReason(R.id.radio_container)
        click(R.id.btn_submit)
        settle { navController().currentDestination!!.id == R.id.home }
        val case = serverCase("cs-1001")
        assertEquals("case_declined", case.status)
        assertEquals("Customer not available", case.inspection!!.reason_of_decline)
    }

    @Test
    fun cancelFromTheMenuReachesTheServerForTheCaseShown() {
        // The menu action is sent straight to the fragment that open() returned.
        open(R.id.acceptedcase_rv).onOptionsItemSelected(RoboMenuItem(R.id.action_cancel))
        settle { navController().currentDestination!!.id == R.id.cancel_case_dialog }
        pickReason(R.id.radio_container)
        click(R.id.btn_submit)
        settle { navController().currentDestination!!.id == R.id.home }
        assertEquals("case_cancel_request", serverCase("cs-1002").status)
    }

    @Test
    fun rescheduleFromTheMenuSendsTheDatePicked() {
        // Accepts the assigned case from its card so the accepted list holds two cases to
        // reschedule.
        list(R.id.requestcase_rv).getChildAt(0).findViewById<View>(R.id.acceptCase).performClick()
        settle { list(R.id.acceptedcase_rv).childCount == 2 }
        // Each pass opens the first accepted card and reschedules it. The list then shrinks to 1 -
        // i cards: one after the first pass, none after the second.
        for ((i, day) in listOf(CalendarDay.from(2026, Calendar.DECEMBER, 28), CalendarDay.from(2027, Calendar.JANUARY, 5)).withIndex()) {
            val details = open(R.id.acceptedcase_rv)
            // The second address is one word, with no space to split it into two lines at.
            if (i == 1) view<EditText>(R.id.customer_location).setText("Pune")
            details.onOptionsItemSelected(RoboMenuItem(R.id.action_reschedule))
            settle { navController().currentDestination!!.id == R.id.reschedule_case_dialog }
            view<MaterialCalendarView>(R.id.calendarView).selectedDate = day
            // Both passes pick the same time, 15:45.
            view<TimePicker>(R.id.time_picker).apply { hour = 15; minute = 45 }
            pickReason(R.id.radio_container_reschedule)
            click(R.id.btn_reschedule)
            settle { navController().currentDestination!!.id == R.id.home && list(R.id.acceptedcase_rv).childCount == 1 - i }
        }
        val cases = listOf("cs-1001", "cs-1002").map { serverCase(it) }
        assertEquals(listOf("case_reschedule_request", "case_reschedule_request"), cases.map { it.status })
        // Compared as sets because which case gets which day depends on the card order.
        assertEquals(setOf(Logger.getFormattedDate(2026, 12, 28, 15, 45), Logger.getFormattedDate(2027, 1, 5, 15, 45)),
            cases.map { it.inspection_date_time }.toSet())
        assertEquals(listOf("Pune" to ""), cases.map { it.inspection_address_line_1 to it.inspection_address_line_2 }.filter { it.first == "Pune" })
    }

    @Test
    fun rescheduleAndCancelOfACaseWithNoServerIdShowAnErrorInsteadOfCrashing() {
        val details = open(R.id.acceptedcase_rv)
        // Deleting every id mapping on a background thread leaves the shown case without a server
        // id.
        runBlocking(Dispatchers.IO) { AppDatabase.getDatabase(app).getCaseIdMapDao().deleteAllIdMaps() }
        // The number of toasts so far, so each failed action can be counted by the one toast it
        // adds.
        val toasts = ShadowToast.shownToastCount()
        details.onOptionsItemSelected(RoboMenuItem(R.id.action_reschedule))
        settle { navController().currentDestination!!.id == R.id.reschedule_case_dialog }
        view<MaterialCalendarView>(R.id.calendarView).selectedDate = CalendarDay.from(2026, Calendar.DECEMBER, 28)
        pickReason(R.id.radio_container_reschedule)
        click(R.id.btn_reschedule)
        // Rescheduling returns to the details screen with one more toast.
        settle { navController().currentDestination!!.id == R.id.casedetails && ShadowToast.shownToastCount() == toasts + 1 }

        details.onOptionsItemSelected(RoboMenuItem(R.id.action_cancel))
        settle { navController().currentDestination!!.id == R.id.cancel_case_dialog }
        pickReason(R.id.radio_container)
        click(R.id.btn_submit)
        // Cancelling adds a second toast and leaves the cancel dialog open.
        settle { ShadowToast.shownToastCount() == toasts + 2 }
        assertEquals(R.id.cancel_case_dialog, navController().currentDestination!!.id)
    }
}
