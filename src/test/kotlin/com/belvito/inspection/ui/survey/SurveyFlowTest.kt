package com.belvito.inspection.ui.survey

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.belvito.fileuploadlibrary.db.UploadFileDb
import com.belvito.fileuploadlibrary.db.UploadFileEntity
import com.belvito.fileuploadlibrary.model.UploadState
import com.belvito.fileuploadlibrary.model.UploadStatus
import com.belvito.inspection.R
import com.belvito.inspection.logInAsInspector
import com.belvito.inspection.model.DynamicScreenNavigator
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.resetAppInstances
import com.belvito.inspection.settle
import com.belvito.inspection.takePhoto
import com.belvito.inspection.ui.home.HomeActivity
import com.belvito.inspection.ui.imageviewer.ImageViewerFrag
import com.belvito.inspection.ui.uploadstatus.UploadStatusFragment
import com.google.firebase.FirebaseApp
import io.belvito.rzcameraandroid.capture.CaptureActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Start Inspection → survey sections → upload status, on the home screen against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SurveyFlowTest {
    private val server = StubServer.start("stubs")
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var home: HomeActivity

    @Before
    fun login() {
        FirebaseApp.initializeApp(app)
        resetAppInstances()
        logInAsInspector(app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE))
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    private fun navController() = Navigation.findNavController(home, R.id.home_nav_host)
    private fun shown(): Fragment = home.supportFragmentManager.findFragmentById(R.id.home_nav_host)!!.childFragmentManager.fragments.last()
    private fun <T : View> view(id: Int): T = shown().requireView().findViewById(id)
    private fun texts(group: View): List<String> = if (group is ViewGroup) (0 until group.childCount).flatMap { texts(group.getChildAt(it)) }
        else listOfNotNull((group as? TextView)?.text?.toString())
    private val network = app.getSystemService(ConnectivityManager::class.java).let { shadowOf(it) }
    private val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo

    /** Opens the accepted case (cs-1002, billed) and starts its inspection. */
    private fun startInspection(): SurveyFrag {
        settle { home.findViewById<RecyclerView>(R.id.acceptedcase_rv).adapter?.itemCount == 1 }
        home.findViewById<RecyclerView>(R.id.acceptedcase_rv).getChildAt(0).performClick()
        settle { navController().currentDestination!!.id == R.id.casedetails && view<TextView>(R.id.vehicle_reg).text.isNotEmpty() }
        view<View>(R.id.start_inspection).performClick()
        settle { (shown() as? SurveyFrag)?.view?.findViewById<ViewGroup>(R.id.master_framelayout)?.childCount ?: 0 > 0 }
        return shown() as SurveyFrag
    }

    private fun views(group: View): List<View> =
        listOf(group) + ((group as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun form() = views(view(R.id.master_framelayout))
    private fun capturing() = shadowOf(home).peekNextStartedActivity()?.component?.className == CaptureActivity::class.java.name

    /** Answers the vehicle details and goes on with Next to the walk-around, whose guided sequence starts the camera. */
    private fun toWalkAround() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        startInspection()
        form().filterIsInstance<EditText>().zip(listOf("MH14CD5678", "41250")).forEach { (input, text) -> input.setText(text) }
        view<View>(R.id.nextSection).performClick()
        settle { capturing() }
    }

    @Test
    fun startInspectionShowsTheFirstSectionBuiltFromTheCaseSurvey() {
        val form = texts(startInspection().requireView().findViewById(R.id.master_framelayout))
        assertTrue(form.containsAll(listOf("Registration number", "Odometer reading (km)", "Fuel type")))
        assertTrue("Front" !in form)
    }

    @Test
    fun lastSectionGoesToUploadStatusWhichShowsProgressThenReturnsHomeWithItsBar() {
        val first = startInspection()
        val caseId = first.requireArguments().getString("case_id")!!
        // A survey resumed at its last section with the signature already drawn (kept in its response).
        val signature = File(app.filesDir, "signature.png").apply { writeBytes(ByteArray(16)) }
        val survey = first.surveyViewModel.survey!!
        survey.questions.last().questions[0].response.url = arrayListOf<Any>(signature.path)
        runBlocking(Dispatchers.IO) { AppDatabase.getDatabase(app).getCaseDao().insertSurvey(survey, caseId) }
        val last = DynamicScreenNavigator().createDynamicDestination(
            FragmentNavigator(home, first.childFragmentManager, R.id.home_nav_host), SurveyFrag::class.java.name, 2, "Declaration")
        navController().graph.addDestination(last)
        navController().navigate(last.id, Bundle(first.requireArguments()).apply { putInt("survey_index", survey.questions.lastIndex) })
        settle { (shown() as? SurveyFrag)?.let { it.requireArguments().getInt("survey_index") == survey.questions.lastIndex && texts(it.requireView()).contains("Customer signature") } == true }
        view<View>(R.id.nextSection).performClick()
        settle { shown() is UploadStatusFragment }
        assertTrue(home.supportActionBar?.isShowing == false)

        EventBus.getDefault().post(UploadState.UploadImageCount(UploadStatus.SUCCESS, 8, 3))
        settle { view<TextView>(R.id.status_percent).text == "37%" }
        EventBus.getDefault().post(UploadState.UploadImageCount(UploadStatus.SUCCESS, 8, 8))
        settle { view<TextView>(R.id.status_button).text == "Continue" }
        view<View>(R.id.status_button).performClick()
        settle { navController().currentDestination!!.id == R.id.home }
        assertTrue(home.supportActionBar!!.isShowing)
    }

    @Test
    fun guidedSequenceFillsTheGridAndRetakePhotosReplacesThePhotos() {
        toWalkAround()
        val caseId = shown().requireArguments().getString("case_id")!!
        // The walk-around's saved photos, one list per guided question.
        fun saved() = runBlocking(Dispatchers.IO) { AppDatabase.getDatabase(app).getCaseDao().getSurvey(caseId) }
            ?.questions?.get(1)?.questions?.map { it.response.url }.orEmpty()
        fun onePhotoEach() = saved().let { it.size == 2 && it.all { photos -> photos.size == 1 } }
        repeat(2) { takePhoto(home) }
        settle { onePhotoEach() }
        val first = saved()
        assertEquals(2, form().filterIsInstance<RecyclerView>().single().adapter!!.itemCount)
        assertTrue(view<View>(R.id.nextSection).isEnabled)

        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        settle { toolbar.menu.findItem(R.id.action_retakephotos)?.title == "Retake photos" }
        toolbar.menu.performIdentifierAction(R.id.action_retakephotos, 0)
        settle { capturing() }
        repeat(2) { takePhoto(home) }
        settle { onePhotoEach() && saved().zip(first).none { (now, before) -> now == before } }
        assertEquals(2, form().filterIsInstance<RecyclerView>().single().adapter!!.itemCount)
    }

    @Test
    fun capturedDamageImagesOpenInTheViewerAndBackReturnsToTheSection() {
        toWalkAround()
        repeat(2) { takePhoto(home) }
        settle { view<View>(R.id.nextSection).isEnabled }
        view<View>(R.id.nextSection).performClick()
        settle { (shown() as? SurveyFrag)?.view?.let { texts(it).contains("Front bumper") } == true }
        val bumper = form().filterIsInstance<Spinner>().single()
        bumper.setSelection(2)
        settle { capturing() }
        takePhoto(home)
        val icon = (bumper.parent.parent as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } }
            .filterIsInstance<ImageView>().single()
        settle { icon.visibility == View.VISIBLE }
        icon.performClick()
        settle { shown() is ImageViewerFrag }
        assertEquals(1, (shown() as ImageViewerFrag).recyclerViewAdapter.itemCount)
        home.onBackPressed()
        settle { (shown() as? SurveyFrag)?.view?.let { texts(it).contains("Front bumper") } == true }
    }

    @Test
    fun offlineUploadStatusRetriesTheQueuedFilesOnceTheNetworkReturns() {
        // After the media step the case has left the local tables and its files wait in the upload queue.
        val photo = File(app.filesDir, "front.jpg").apply { writeBytes(ByteArray(16)) }
        runBlocking(Dispatchers.IO) {
            UploadFileDb.getDatabase(app).uploadFileDao().insertAll(listOf(
                UploadFileEntity(0, "cs-1002front", "cs-1002", "front", photo.path, "1.0", "2.0", "0", "PENDING", "image/jpeg", false)))
        }
        network.setActiveNetworkInfo(null)
        navController().navigate(R.id.uploadStatus, bundleOf("internalCaseID" to "41"))
        settle { shown() is UploadStatusFragment }
        assertTrue(view<TextView>(R.id.status_header).text.startsWith("Oops! You seem to be offline"))

        network.setActiveNetworkInfo(online)
        EventBus.getDefault().post(UploadState.UploadImageCount(UploadStatus.RETRY, 1, 0))
        settle { view<TextView>(R.id.status_button).text == "Retry" }
        view<View>(R.id.status_button).performClick()
        settle { WorkManager.getInstance(app).getWorkInfosForUniqueWork("UploadFileService").get().isNotEmpty() }
    }
}
