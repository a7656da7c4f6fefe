/*
 * Robolectric tests that drive the create-case form inside HomeActivity: each test opens the form
 * from the navigation drawer, maps every field's json_key to its view id, then fills fields by
 * typing into search boxes, choosing spinner entries and setting text. start() prepares state
 * shared by all tests before each one: a Firebase app, a logged-in inspector in the "via_belvito"
 * preferences, a GPS last fix that the PuneGeocoder shadow turns into an address, automatic time
 * settings, location permissions, and a CaseAPI over an in-memory Room database that is used only
 * to read the case list back. Helpers depend on call order: opened() sets home and vm, and view,
 * pick, pickYear and text read them. The offline test also cuts connectivity, checks the queued
 * request and work chain, and then runs the queued worker by hand through the app's worker
 * factory.
 */
package com.belvito.inspection.ui.createcase

import android.content.Context
import android.location.Address
import android.net.ConnectivityManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.AutoCompleteTextView
import androidx.room.Room
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.belvito.inspection.FreshApp
import com.belvito.inspection.MainApplication
import com.belvito.inspection.R
import com.belvito.inspection.settle
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.di.module.NetworkModule
import com.belvito.inspection.logInAsInspector
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.OCRModel
import com.belvito.inspection.model.WorkManagerModel
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.repo.workmanager.workers.CreateCaseWorker
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.customviews.CustomAutoComplete
import com.belvito.inspection.ui.customviews.CustomSpinner
import com.belvito.inspection.ui.customviews.FloatingEditText
import com.belvito.inspection.ui.ocr.documentImage
import com.belvito.inspection.utils.ConnectivityHelper
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import com.belvito.inspection.ui.home.HomeActivity
import com.google.android.material.navigation.NavigationView
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executor

/** The device's geocoder: the address of the fix. */
@Implements(Geocoder::class)
class PuneGeocoder {
    /**
     * Robolectric routes every Geocoder.getFromLocation call in this class to this method, which
     * ignores its arguments and maxResults and returns one address; the first test reads
     * subAdminArea, adminArea and locality back as city, state and inspection_address_line_2.
     */
    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.US).apply { postalCode = "411001"; subAdminArea = "Pune"; adminArea = "Maharashtra"; locality = "Camp" })
}

/** The create-case form (J28) opened from the drawer, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, shadows = [PuneGeocoder::class])
class CreateCaseFragTest {
    @get:Rule val fresh = FreshApp()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    /**
     * Separate from AppDatabase.getDatabase(app), which the offline test queries; only CaseModel
     * inside caseAPI uses this one, and stop() closes it after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private lateinit var caseAPI: CaseAPI
    private lateinit var vm: CreateCaseViewModel
    private lateinit var home: HomeActivity

    @Before
    fun start() {
        // ThreeTen's time-zone data has to be loaded before app code that uses its date types
        // runs.
        AndroidThreeTen.init(app)
        // The app's start (MainApplication, branch di) brings Firebase up; SurveyModel reads Remote Config.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> throw e }
        // initializeApp fails if a default Firebase app already exists, so it is called only when
        // none is registered.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        logInAsInspector(prefs)
        // The device's last fix and what the geocoder answers for it.
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 18.52; longitude = 73.85; time = 1 })
        }
        // Automatic time and time zone are switched on so the home screen does not raise its
        // prompt to enable them, the prompt HomeActivityTest triggers by setting AUTO_TIME to 0.
        android.provider.Settings.Global.putInt(app.contentResolver, android.provider.Settings.Global.AUTO_TIME, 1)
        android.provider.Settings.Global.putInt(app.contentResolver, android.provider.Settings.Global.AUTO_TIME_ZONE, 1)
        // With both location permissions granted, the form can read the last known fix set above
        // without a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val network = NetworkModule()
        // Retrofit is built through the app's NetworkModule with a ConnectivityHelper-backed
        // client; the CaseAPI from it only checks, after creation, that the server lists the new
        // case.
        val retrofit = network.provideRetrofit(network.provideOkHttpClient(ConnectivityHelper(app, prefs)))
        caseAPI = CaseAPI(CaseModel(retrofit, db, app as MainApplication, prefs), OCRModel(retrofit, app), WorkManagerAPI(WorkManagerModel(db, app, prefs)))
    }

    @After
    fun stop() {
        db.close()
    }

    /** From the home screen's drawer, as the app opens it. */
    private fun opened(): Map<String, Int> {
        // setup() takes the activity through create, start and resume, so the drawer and nav host
        // exist.
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // performIdentifierAction runs the drawer's item handler as a tap on the create-case entry
        // would.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.createcase, 0)
        // Navigation is not immediate; the form fragment becomes the nav host's primary navigation
        // fragment only once it has been shown, and its view model is read only after that.
        settle { home.supportFragmentManager.findFragmentById(R.id.home_nav_host)!!.childFragmentManager.primaryNavigationFragment is CreateCaseFrag }
        vm = (home.supportFragmentManager.findFragmentById(R.id.home_nav_host)!!.childFragmentManager.primaryNavigationFragment as CreateCaseFrag).createCaseViewModel
        // The form layout is built into the state asynchronously; once parentLayout has a parent,
        // it is attached and field views can be looked up.
        settle { vm.getStateLiveData().value?.parentLayout?.parent != null }
        // viewMap holds lists of field models; flattening them and keying by json_key gives one
        // key-to-view-id map, where a repeated key keeps its last id and a missing viewID throws.
        return vm.getStateLiveData().value!!.viewMap.values.flatten().associate { it.json_key to it.viewID!! }
    }

    /**
     * getValue throws for a key not in the map, and findViewById returns the view cast to the
     * caller's type T.
     */
    private inline fun <reified T : android.view.View> view(ids: Map<String, Int>, key: String): T =
        vm.getStateLiveData().value!!.parentLayout!!.findViewById(ids.getValue(key))

    /** Types into a search field, picks the first suggestion; the field then locks. */
    private fun pick(ids: Map<String, Int>, key: String, typed: String) {
        // The typed text goes into the AutoCompleteTextView nested inside the CustomAutoComplete,
        // not into the wrapper.
        val input = view<CustomAutoComplete>(ids, key).findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)
        input.setText(typed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the field searches 500 ms after the last key
        settle { input.adapter.count > 0 }
        // The listener is called directly for position 0 with null parent and view, as choosing
        // the first suggestion would, so it must not depend on those arguments.
        input.onItemClickListener.onItemClick(null, null, 0, 0)
        assertFalse(input.isEnabled)
    }

    /** Picks the second year once the years are listed; the variant list it loads then has to arrive. */
    private fun pickYear(ids: Map<String, Int>) {
        val years = view<CustomSpinner>(ids, "vehicle_year_of_manufacture")
        // Years arrive only after the model pick, and index 1 is chosen once the adapter holds 3
        // entries; choosing a year is what loads the 2-entry variant list.
        settle { years.spinnerAdapter.count == 3 }
        years.setSelection(1)
        val variants = view<CustomSpinner>(ids, "vehicle_variant")
        settle { variants.spinnerAdapter.count == 2 }
    }

    private fun text(ids: Map<String, Int>, key: String) = view<FloatingEditText>(ids, key).getText()

    /**
     * Fills the fields that neither the searches nor the location supply, and checks the first
     * payment_type radio button.
     */
    private fun fillCustomer(ids: Map<String, Int>) {
        view<FloatingEditText>(ids, "customer_name").setText("Asha Rao")
        view<FloatingEditText>(ids, "customer_phone").setText("9876543210")
        view<FloatingEditText>(ids, "vehicle_registration_number").setText("MH12AB1234")
        view<FloatingEditText>(ids, "inspection_address_line_1").setText("1 MG Road")
        (view<android.widget.RadioGroup>(ids, "payment_type").getChildAt(0) as android.widget.RadioButton).isChecked = true
    }

    @Test
    fun formFillsFromSearchAndLocationRefusesABlankAndCreatesTheCase() {
        val ids = opened()
        // The form's viewMap has 5 groups of fields.
        assertEquals(5, vm.getStateLiveData().value!!.viewMap.size)
        // The zipcode is filled only after the form has read the last fix and asked the geocoder,
        // so the address fields are read after this wait.
        settle { text(ids, "zipcode") == "411001" }
        assertEquals(listOf("Pune", "Maharashtra", "Camp"), listOf(text(ids, "city"), text(ids, "state"), text(ids, "inspection_address_line_2")))
        val branch = view<CustomSpinner>(ids, "branch_id")
        // The branch spinner is chosen later, at index 1, so its 2 entries have to load first.
        settle { branch.spinnerAdapter.count == 2 }

        // Searching "North" and taking the first result also fills company_name from the chosen
        // company.
        pick(ids, "company_id", "North")
        assertEquals("Northwind General Insurance", text(ids, "company_name"))
        // One model search fills the manufacturer, the model and the category spinner.
        pick(ids, "vehicle_make_model", "Swift")
        assertEquals(listOf("Maruti Suzuki", "Swift", "4W"), listOf(text(ids, "vehicle_manufacturer"), text(ids, "vehicle_model"),
            view<CustomSpinner>(ids, "vehicle_category").getSelection()))
        pickYear(ids)
        pick(ids, "requester_search", "Sunil")
        assertEquals("9000000101", text(ids, "requester_phone"))

        // The first submit leaves the customer fields empty, so the view model emits an event
        // whose viewID is customer_name's view; no case is created.
        view<CustomSpinner>(ids, "case_type").setSelection(0)
        branch.setSelection(1)
        home.findViewById<android.widget.Button>(R.id.createCase_button).performClick()
        settle { vm.getStateEvents().value?.viewID == ids["customer_name"] }

        // With the customer fields filled in, the second submit puts the new caseID into the
        // state.
        fillCustomer(ids)
        home.findViewById<android.widget.Button>(R.id.createCase_button).performClick()
        settle { vm.getStateLiveData().value?.caseID != null }
        // The cast fails with ClassCastException if the list call did not succeed.
        val listed = runBlocking { (caseAPI.getAllCases() as Result.Success).value }
        assertTrue(listed.assignedCases!!.any { it.case_id == vm.getStateLiveData().value!!.caseID })
    }

    @Test
    fun createdOfflineTheCaseIsQueuedThenSentWhenTheNetworkReturns() {
        val ids = opened()
        pick(ids, "company_id", "North")
        pick(ids, "vehicle_make_model", "Swift")
        pickYear(ids)
        pick(ids, "requester_search", "Sunil")
        val branch = view<CustomSpinner>(ids, "branch_id")
        settle { branch.spinnerAdapter.count == 2 }
        branch.setSelection(1)
        view<CustomSpinner>(ids, "case_type").setSelection(0)
        fillCustomer(ids)
        // The current network info is kept so it can be restored later; setting the active network
        // to null makes the device look offline to the app.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        home.findViewById<android.widget.Button>(R.id.createCase_button).performClick()
        // Even offline a caseID appears in the state; here it is the internal id under which the
        // request is queued.
        settle { vm.getStateLiveData().value?.caseID != null }

        // Queued: the request under the new internal id, and the chain headed by the create worker.
        val internalCaseId = vm.getStateLiveData().value!!.caseID!!
        // A lambda, so the same query can run again after the worker has sent the request; it
        // reads the app's own database, not the in-memory db.
        val queued = { runBlocking(Dispatchers.IO) { AppDatabase.getDatabase(app).getOfflineCaseDao().getCreateCaseRequest(internalCaseId) } }
        assertEquals("Asha Rao", queued()!!.customer_name)
        // The unique work is named by the internal case id; single() requires exactly one entry,
        // whose tags include the CreateCaseWorker class name.
        val step = WorkManager.getInstance(app).getWorkInfosForUniqueWork(internalCaseId).get().single()
        assertTrue(step.tags.contains(CreateCaseWorker::class.java.name))

        // The network returns: the app's worker factory builds the step with its stored input.
        connectivity.setActiveNetworkInfo(network)
        // The worker is not run by WorkManager here; its stored input Data is read from
        // WorkManager's work database by the step's id.
        val input = runBlocking(Dispatchers.IO) {
            WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(step.id.toString())!!.input
        }
        // A direct executor runs each task on the calling thread, so startWork().get() returns
        // once the worker has finished.
        val executor = Executor { it.run() }
        val factory = (app as MainApplication).workerFactory
        // The parameters use a new random id, the stored input, no tags and run attempt 0; the
        // progress and foreground updaters throw, so any call to them fails the test.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, executor,
            WorkManagerTaskExecutor(executor), factory, ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
        // createWorker goes through the app's factory by class name so the worker gets the app's
        // dependencies; a null result fails at !!.
        val sent = factory.createWorker(app, CreateCaseWorker::class.java.name, params)!!.startWork().get()
        // The cast fails if the worker returned Retry or Failure; case_id in the output is the id
        // the server assigned.
        val caseId = (sent as ListenableWorker.Result.Success).outputData.getString("case_id")
        // After sending, the queued request for the internal id is no longer in the database.
        assertNull(queued())
        val listed = runBlocking { (caseAPI.getAllCases() as Result.Success).value }
        assertTrue(listed.assignedCases!!.any { it.case_id == caseId && it.customer.name == "Asha Rao" })
    }

    @Test
    fun onboardedUserSearchesOfficesOfTheStoredCompanyOnTheOiclForm() {
        // With these preferences the form is filled for the stored company; commit() writes them
        // synchronously before the activity reads them.
        prefs.edit().putBoolean("mapped_to_oicl", true).putString("oicl_id", "c-201")
            .putString("oicl_company_name", "Northwind General Insurance").commit()
        val ids = opened()
        // A single office search on regional_id fills the four office fields compared below.
        pick(ids, "regional_id", "Pune")
        assertEquals(listOf("Mumbai RO", "Pune DO", "Pune Camp BO", "NW-PUN-BO"),
            listOf("regional_", "company_division", "company_branch", "office_code").map { text(ids, it) })
    }

    @Test
    fun capturedDocumentPrefillsTheVehicleAndState() {
        val ids = opened()
        // The event carries the path of the test document image; the model, manufacturer and state
        // fields fill only after the OCR answer comes back.
        vm.onEvent(CreateCaseEvent.GetOCRFieldsandPopulate(documentImage().path))
        settle { text(ids, "vehicle_model") == "Swift" }
        assertEquals(listOf("Maruti Suzuki", "Maharashtra"), listOf(text(ids, "vehicle_manufacturer"), text(ids, "state")))
    }
}
