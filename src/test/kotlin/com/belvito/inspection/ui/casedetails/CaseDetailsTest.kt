package com.belvito.inspection.ui.casedetails

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.FragmentNavigator
import androidx.room.Room
import com.belvito.inspection.MainApplication
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.NotificationHelper2
import com.belvito.inspection.api.SurveyNavigationHelper
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.DynamicScreenNavigator
import com.belvito.inspection.model.OCRModel
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.model.WorkManagerModel
import com.belvito.inspection.pojo.CancelCasePojo
import com.belvito.inspection.pojo.InspectionLocation
import com.belvito.inspection.pojo.RescheduleCasePojo
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.cases.UpdateCaseData
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.declinecase.DeclineCasePresenter_Factory
import com.belvito.inspection.ui.reschedulecase.RescheduleCaseViewModelFactory
import com.belvito.inspection.ui.survey.SurveyFrag
import com.belvito.inspection.utils.Logger
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** Case details and its dialogs, through the view models the app's factories build, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class CaseDetailsTest {
    private val server = StubServer.start("stubs")
    private val app = RuntimeEnvironment.getApplication()
    private val retrofit = Retrofit.Builder().baseUrl("https://api.service.example/api/v1.0/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
    private val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val caseAPI = CaseAPI(CaseModel(retrofit, db, MainApplication(), prefs), OCRModel(retrofit, MainApplication()),
        WorkManagerAPI(WorkManagerModel(db, MainApplication(), prefs)))

    @Before
    fun login() = runBlocking {
        AndroidThreeTen.init(app)
        val login = UserRepository(retrofit, prefs)
            .loginWithEmail(EmailLoginRequest("ravi@inspection.example", "ravi-pass-1", "inspector", "NA"))
        prefs.edit().putString("access_token", login.body()!!.data!!.access_token).commit()
        Unit
    }

    @After
    fun stop() {
        db.close()
        server.stop()
    }

    private fun <T> await(read: () -> T?): T {
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); read()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    private fun detailsViewModel() =
        CaseDetailsViewModelFactory({ caseAPI }, { SurveyNavigationHelper(DynamicScreenNavigator()) }, { NotificationHelper2(app) }).get()

    private fun cases() = runBlocking { (caseAPI.getAllCases() as Result.Success).value }

    /** The home list stores the accepted cases in Room; details open them by their internal id. */
    private fun internalIdOf(caseId: String) = cases().activeCases!!.single { it.case.case_id == caseId }.internalCaseID

    private fun serverCase(caseId: String): Case = runBlocking {
        (caseAPI.getSingleCaseOnline(caseId) as Result.Success).value.caseDetails!!.case!!
    }

    private fun open(screenType: ScreenType, internalId: String?, serverId: String?): CaseDetailsViewModel {
        val vm = detailsViewModel()
        vm.handleEvent(CaseDetailsEvent.InitializeEvent(internalId, serverId, screenType.name))
        await { vm.viewState.value?.caseDetails }
        return vm
    }

    private fun edits(registration: String) = UpdateCaseData("asha@example.com", registration, "4W", "Maruti",
        "Swift", "VXI", "Red", "9876543210", "2019")

    @Test
    fun activeCaseOpensFromRoomAndAssignedFromServer() {
        val active = open(ScreenType.ACTIVE_CASE, internalIdOf("cs-1002"), null).viewState.value!!
        assertTrue(active.isCaseActive)
        assertEquals("cs-1002", active.caseDetails!!.case.case_id)

        val assigned = open(ScreenType.ASSIGNED_CASE, null, "cs-1001").viewState.value!!
        assertFalse(assigned.isCaseActive)
        assertEquals("cs-1001", assigned.caseDetails!!.case.case_id)
    }

    @Test
    fun editIsSavedAndShownButBlankRegistrationIsRefused() {
        val internalId = internalIdOf("cs-1002")
        val vm = open(ScreenType.ACTIVE_CASE, internalId, null)
        vm.handleEvent(CaseDetailsEvent.RefreshEvent)
        assertTrue(vm.viewState.value!!.isEditing)

        vm.handleEvent(CaseDetailsEvent.CaseDetailsSaveEditEvent(internalId, edits(" ")))
        assertEquals("Reg No cannot be blank", await { vm.viewEffect.value?.popToast })
        assertTrue(vm.viewState.value!!.isEditing)

        vm.handleEvent(CaseDetailsEvent.CaseDetailsSaveEditEvent(internalId, edits("MH14CD5678")))
        val saved = await { vm.viewState.value?.takeIf { it.resultType == CaseDetailsResultType.SAVED_EDIT_CASE } }
        assertFalse(saved.isEditing)
        assertEquals("Red", saved.caseDetails!!.case.vehicle!!.color)
        assertEquals("Red", serverCase("cs-1002").vehicle!!.color)
        assertEquals("Red", runBlocking { caseAPI.getSingleCaseOffline(internalId) }!!.case.vehicle!!.color)
    }

    @Test
    fun assignedCaseIsAcceptedAndLeavesTheAssignedList() {
        val vm = open(ScreenType.ASSIGNED_CASE, null, "cs-1001")
        vm.handleEvent(CaseDetailsEvent.BackToListEvent)
        await { vm.viewState.value?.isCaseAccepted?.takeIf { it } }

        assertEquals(listOf<String?>(), cases().assignedCases!!.map { it.case_id })
        assertEquals("case_accepted", serverCase("cs-1001").status)
    }

    @Test
    fun assignedCaseIsDeclinedWithAReasonThroughTheDeclineDialogsViewModel() {
        val vm = open(ScreenType.ASSIGNED_CASE, null, "cs-1001")
        vm.handleEvent(CaseDetailsEvent.DismissDialogEvent)
        val dialog = vm.viewEffect.value!!.displayCaseCancelDialog!!

        val decline = DeclineCasePresenter_Factory({ caseAPI }, { NotificationHelper2(app) }).get()
        decline.declineCase(dialog.inspectionId!!, dialog.caseId!!, "Customer not reachable")
        await { decline.state.value?.isSuccess?.takeIf { it } }

        val case = serverCase("cs-1001")
        assertEquals("case_declined", case.status)
        assertEquals("Customer not reachable", case.inspection!!.reason_of_decline)
    }

    @Test
    fun cancelAndRescheduleReachTheServerForTheCaseShown() {
        // Case details hands both dialogs its internal case id as "inspection_id".
        val internalId = internalIdOf("cs-1002")

        val cancel = DeclineCasePresenter_Factory({ caseAPI }, { NotificationHelper2(app) }).get()
        cancel.cancelCaseRequest(internalId, CancelCasePojo("Customer sold the vehicle"))
        await { cancel.state.value?.isSuccess?.takeIf { it } }
        assertEquals("case_cancel_request", serverCase("cs-1002").status)

        val reschedule = RescheduleCaseViewModelFactory { caseAPI }.get()
        reschedule.rescheduleCase(internalId, RescheduleCasePojo("12", " Park Street", Logger.getFormattedDate(2027, 1, 5, 10, 30),
            InspectionLocation(18.5679, 73.9143), true, "Customer travelling"))
        await { reschedule.stateLiveData.value?.isSuccess?.takeIf { it } }
        val case = serverCase("cs-1002")
        assertEquals("case_reschedule_request", case.status)
        assertEquals(" Park Street", case.inspection_address_line_2)
    }

    @Test
    fun startInspectionOpensTheFirstSurveySection() {
        val internalId = internalIdOf("cs-1002")
        val vm = open(ScreenType.ACTIVE_CASE, internalId, null)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        vm.handleEvent(CaseDetailsEvent.StartInspectionEvent(null, null, null, null, internalId,
            FragmentNavigator(activity, activity.supportFragmentManager, 1)))

        val navigation = await { vm.viewEffect.value?.navigateTo }
        assertEquals(SurveyFrag::class.java.name, navigation.destination!!.className)
        assertEquals("Vehicle Details", navigation.destination!!.label)
        assertEquals(0, navigation.bundle!!.getInt("survey_index"))
        assertEquals(internalId, navigation.bundle!!.getString("case_id"))
        assertEquals("c-201", navigation.bundle!!.getString("company_id"))
    }
}
