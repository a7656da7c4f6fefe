/*
 * End-to-end tests on HomeActivity for a logged-in inspector, with automatic time and time zone
 * switched on before the activity is built. Helpers find the fragment on top of the home nav host
 * and walk its view tree. `startInspection` opens a case from the accepted list; `toWalkAround`
 * fills the first section and moves on to the camera. `photo` and `next` then step through later
 * sections, while `takePhoto` answers each camera launch. One test takes a customer-paid case
 * through capture, payment, upload and the history report download. Others cover guided retakes,
 * the damage image viewer and retrying queued uploads after the network returns. `capturing()`
 * only peeks at the next started activity, so it does not consume the camera intent that
 * `takePhoto` handles.
 */
package com.belvito.inspection.ui.survey

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.belvito.fileuploadlibrary.UploadFileService
import com.belvito.fileuploadlibrary.db.UploadFileDb
import com.belvito.fileuploadlibrary.db.UploadFileEntity
import com.belvito.fileuploadlibrary.model.UploadState
import com.belvito.fileuploadlibrary.model.UploadStatus
import com.belvito.inspection.FreshApp
import com.belvito.inspection.R
import com.belvito.inspection.logInAsInspector
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.settle
import com.belvito.inspection.takePhoto
import com.belvito.inspection.ui.home.HomeActivity
import com.belvito.inspection.ui.imageviewer.ImageViewerFrag
import com.belvito.inspection.ui.payment.PaymentFragment
import com.belvito.inspection.ui.uploadstatus.UploadStatusFragment
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import io.belvito.rzcameraandroid.capture.CaptureActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPopupMenu

/** Start Inspection → survey sections with the camera → payment → upload status → history, on the home screen against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SurveyFlowTest {
    @get:Rule val fresh = FreshApp()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var home: HomeActivity

    @Before
    fun login() {
        FirebaseApp.initializeApp(app)
        // The session is written to preferences before HomeActivity is built, so home starts
        // logged in.
        logInAsInspector(app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE))
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    private fun navController() = Navigation.findNavController(home, R.id.home_nav_host)
    /**
     * The last child fragment of the nav host is taken as the screen on top; the `!!` throws if
     * the host is missing.
     */
    private fun shown(): Fragment = home.supportFragmentManager.findFragmentById(R.id.home_nav_host)!!.childFragmentManager.fragments.last()
    private fun <T : View> view(id: Int): T = shown().requireView().findViewById(id)
    /**
     * Collects the group and all its descendants depth-first, each parent before its children.
     */
    private fun views(group: View): List<View> =
        listOf(group) + ((group as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Only TextViews and their subclasses, such as buttons and edit texts, contribute text.
     */
    private fun texts(group: View): List<String> = views(group).mapNotNull { (it as? TextView)?.text?.toString() }
    private val network = app.getSystemService(ConnectivityManager::class.java).let { shadowOf(it) }
    /**
     * Captured when the test class is constructed, before any test goes offline, so the offline
     * test can restore the same network info later.
     */
    private val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo

    /** Opens the accepted case (cs-1002, billed; or first accepts the assigned cs-1001, paid by the customer) and starts its inspection. */
    private fun startInspection(acceptAssigned: Boolean = false): SurveyFrag {
        // Accepting the assigned case first moves it to the accepted list, which is why that list
        // is then expected to hold 2 rows instead of 1.
        if (acceptAssigned) {
            settle { home.findViewById<RecyclerView>(R.id.requestcase_rv).adapter?.itemCount == 1 }
            home.findViewById<RecyclerView>(R.id.requestcase_rv).getChildAt(0).findViewById<View>(R.id.acceptCase).performClick()
        }
        settle { home.findViewById<RecyclerView>(R.id.acceptedcase_rv).adapter?.itemCount == if (acceptAssigned) 2 else 1 }
        home.findViewById<RecyclerView>(R.id.acceptedcase_rv).getChildAt(0).performClick()
        // Waiting for the registration text as well as the destination ensures the case details
        // have loaded before Start Inspection is clicked.
        settle { navController().currentDestination!!.id == R.id.casedetails && view<TextView>(R.id.vehicle_reg).text.isNotEmpty() }
        view<View>(R.id.start_inspection).performClick()
        // Parsed as `(childCount ?: 0) > 0`, because elvis binds tighter than `>`; a missing view
        // therefore counts as an unbuilt form.
        settle { (shown() as? SurveyFrag)?.view?.findViewById<ViewGroup>(R.id.master_framelayout)?.childCount ?: 0 > 0 }
        return shown() as SurveyFrag
    }

    private fun form() = views(view(R.id.master_framelayout))
    private fun capturing() = shadowOf(home).peekNextStartedActivity()?.component?.className == CaptureActivity::class.java.name

    /** Answers the vehicle details and goes on with Next to the walk-around, whose guided sequence starts the camera. */
    private fun toWalkAround(acceptAssigned: Boolean = false): SurveyFrag {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val first = startInspection(acceptAssigned)
        // `zip` stops at the shorter list, so only the first two EditTexts get the case's
        // registration number and "41250"; any others stay empty.
        form().filterIsInstance<EditText>().zip(listOf(first.surveyViewModel.surveyCase!!.vehicle!!.registration_number, "41250"))
            .forEach { (input, text) -> input.setText(text) }
        view<View>(R.id.nextSection).performClick()
        // Next on the vehicle details is expected to launch the camera activity.
        settle { capturing() }
        return first
    }

    /** Takes a photo for the question whose tile reads [label] on the camera screens the survey starts. */
    private fun photo(label: String, guide: Boolean = false) {
        // `findViewsWithText` matches a case-insensitive substring, so "Front" could also find
        // tiles such as "Front bumper"; the exact `single` filter keeps only the tile labelled
        // exactly so.
        ArrayList<View>().also { shown().requireView().findViewsWithText(it, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            .single { it.contentDescription == label }.performClick()
        if (guide) {
            settle { ShadowDialog.getLatestDialog()?.isShowing == true }
            // The guide's call-to-action is clicked only after the disclaimer box has been
            // checked.
            ShadowDialog.getLatestDialog().apply { findViewById<CheckBox>(R.id.disclaimer).isChecked = true }.findViewById<View>(R.id.cta_guide).performClick()
        }
        settle { capturing() }
        takePhoto(home)
    }

    /** Next on the shown section; returns the screen it leads to once that is built. */
    private fun next(): Fragment {
        val section = shown()
        view<View>(R.id.nextSection).performClick()
        // Identity comparison works because a new section is a new fragment instance; when the new
        // screen is a SurveyFrag, the wait also lasts until its form has been built.
        settle { shown() !== section && (shown() !is SurveyFrag || shown().view?.findViewById<ViewGroup>(R.id.master_framelayout)?.childCount ?: 0 > 0) }
        return shown()
    }

    @Test
    fun startInspectionShowsTheFirstSectionBuiltFromTheCaseSurvey() {
        val form = texts(startInspection().requireView().findViewById(R.id.master_framelayout))
        assertTrue(form.containsAll(listOf("Registration number", "Odometer reading (km)", "Fuel type")))
        assertTrue("Front" !in form)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun customerPaidCaseWithPhotosAndCashIsUploadedCompletedAndItsReportOpensFromHistory() {
        // As on a phone: the app runs in its default process on a validated network, where WorkManager runs the case chain.
        app.applicationInfo.processName = app.packageName
        // Marks the active network as validated, as the comment above requires for WorkManager.
        network.setNetworkCapabilities(app.getSystemService(ConnectivityManager::class.java).activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The id "cs-1001" confirms that the assigned, customer-paid case was the one opened.
        assertEquals("cs-1001", toWalkAround(acceptAssigned = true).surveyViewModel.surveyCase!!.case_id)
        // Two captures answer the walk-around's two guided questions started by the camera.
        repeat(2) { takePhoto(home) }
        settle { view<View>(R.id.nextSection).isEnabled }
        next()
        photo("Front", guide = true)
        photo("Rear")
        photo("Odometer")
        next()
        photo("Selfie with the vehicle")
        next()
        ArrayList<View>().also { shown().requireView().findViewsWithText(it, "Customer signature", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        settle { shown().view?.findViewById<View>(R.id.signature_pad) != null }
        val pad = view<View>(R.id.signature_pad)
        // Three touch events draw a stroke through (20,20), (80,50) and (140,80) at 0, 10 and 20
        // ms.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 10L * i, action, 20f + 60 * i, 20f + 30 * i, 0))
        }
        view<View>(R.id.save_signature).performClick()
        // After saving the signature, the wait lasts until the section is back and shows its
        // "Submit >" action.
        settle { shown() is SurveyFrag && texts(shown().requireView()).contains("Submit >") }
        assertTrue(next() is PaymentFragment)
        view<View>(R.id.radioButtonCash).performClick()
        view<View>(R.id.btnContinuePayment).performClick()
        settle { shown() is UploadStatusFragment }
        // The action bar is hidden on the upload status screen and is expected to show again after
        // returning home.
        assertTrue(home.supportActionBar?.isShowing == false)

        // Payment, inspection and media run in the background; the media go to the upload service.
        settle { shadowOf(app).peekNextStartedService() != null }
        // The intent the app sent to start the upload service is handed to a Robolectric-built
        // service, and `startCommand` runs it.
        Robolectric.buildService(UploadFileService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        settle { view<TextView>(R.id.status_header).text.startsWith("Upload process has now completed") }
        // The seven images are 2 walk-around, Front, Rear, Odometer, the selfie and the signature
        // (2 + 3 + 1 + 1); the server must have expected and stored all of them.
        assertEquals(7, fresh.server.submittedSurvey("cs-1001").get("expected_image_count").asInt)
        assertEquals(7, fresh.server.storedFileCount("cs-1001"))
        view<View>(R.id.status_button).performClick()
        settle { navController().currentDestination!!.id == R.id.home }
        assertTrue(home.supportActionBar!!.isShowing)

        // History offers the completed case's report, downloaded with the token and opened once saved.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.history, 0)
        // The history list must reach at least three rows before they are laid out.
        settle { navController().currentDestination!!.id == R.id.history && home.findViewById<RecyclerView>(R.id.recyclerViewHistory)?.adapter?.itemCount ?: 0 >= 3 }
        // Explicit measure and layout on a 1000 × 5000 area make the RecyclerView create row
        // views; otherwise `childCount` can stay 0.
        val rows = home.findViewById<RecyclerView>(R.id.recyclerViewHistory).apply { measure(0, 0); layout(0, 0, 1000, 5000) }
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.last { texts(it).contains("VIA-1001") }
        assertTrue(texts(row).contains("case Completed"))
        // The same menu action is used twice: the first time the report is not saved and it is
        // queued for download, the second time the saved file is opened.
        val download = {
            row.findViewById<View>(R.id.menu).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            assertEquals("Download report", popup.menu.findItem(R.id.action_download).title)
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_download))
        }
        download()
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Download ids 0 and 1 are tried, and exactly one request must exist among them.
        val request = shadowOf((0L..1L).mapNotNull { manager.getRequest(it) }.single())
        val token = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE).getString("access_token", null)!!
        // The Authorization header must carry the raw access token, with nothing added to it.
        assertEquals(token, request.requestHeaders.first { it.first == "Authorization" }.second)
        // What DownloadManager does: fetch the report and save it under Downloads.
        val pdf = OkHttpClient().newCall(Request.Builder().url(request.uri.toString()).header("Authorization", token).build()).execute().body!!.bytes()
        // The PDF bytes are read as text to check the "%PDF" header and the case's report title.
        assertTrue(String(pdf).let { it.startsWith("%PDF") && "Inspection report VIA-1001" in it })
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        File(downloads, "VIA-1001.pdf").apply { parentFile!!.mkdirs(); writeBytes(pdf) }
        // Robolectric keeps external storage and the public directories in two different folders.
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile!!.toPath())
        // Earlier started activities are cleared, so the next one read is the viewer started by
        // the second download.
        shadowOf(home).clearNextStartedActivities()
        download()
        val view = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The saved report is opened through a content URI under the app's "downloads" path, not
        // as a file path.
        assertEquals("content://com.belvito.inspection/downloads/VIA-1001.pdf", view.data.toString())
    }

    @Test
    fun guidedSequenceFillsTheGridAndRetakePhotosReplacesThePhotos() {
        toWalkAround()
        // Kept so the saved survey for this case can be read straight from the database.
        val caseId = shown().requireArguments().getString("case_id")!!
        // The walk-around's saved photos, one list per guided question.
        fun saved() = runBlocking(Dispatchers.IO) { AppDatabase.getDatabase(app).getCaseDao().getSurvey(caseId) }
            ?.questions?.get(1)?.questions?.map { it.response.url }.orEmpty()
        // True only when both guided questions hold exactly one photo URL each.
        fun onePhotoEach() = saved().let { it.size == 2 && it.all { photos -> photos.size == 1 } }
        repeat(2) { takePhoto(home) }
        settle { onePhotoEach() }
        val first = saved()
        // The guided grid stays at two tiles, one per guided question.
        assertEquals(2, form().filterIsInstance<RecyclerView>().single().adapter!!.itemCount)
        assertTrue(view<View>(R.id.nextSection).isEnabled)

        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        // Waits until the toolbar menu offers the retake action before triggering it.
        settle { toolbar.menu.findItem(R.id.action_retakephotos)?.title == "Retake photos" }
        toolbar.menu.performIdentifierAction(R.id.action_retakephotos, 0)
        settle { capturing() }
        repeat(2) { takePhoto(home) }
        // Every question's photo list must differ from the first capture, so both photos were
        // replaced rather than added.
        settle { onePhotoEach() && saved().zip(first).none { (now, before) -> now == before } }
        assertEquals(2, form().filterIsInstance<RecyclerView>().single().adapter!!.itemCount)
    }

    @Test
    fun capturedDamageImagesOpenInTheViewerAndBackReturnsToTheSection() {
        toWalkAround()
        repeat(2) { takePhoto(home) }
        settle { view<View>(R.id.nextSection).isEnabled }
        view<View>(R.id.nextSection).performClick()
        // Waits for the next section, recognised by its "Front bumper" text.
        settle { (shown() as? SurveyFrag)?.view?.let { texts(it).contains("Front bumper") } == true }
        val bumper = form().filterIsInstance<Spinner>().single()
        // Picking this spinner position is what the next wait expects to start the camera.
        bumper.setSelection(2)
        settle { capturing() }
        takePhoto(home)
        // The spinner's grandparent is the question row, and exactly one ImageView must sit among
        // the row's direct children.
        val icon = (bumper.parent.parent as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } }
            .filterIsInstance<ImageView>().single()
        settle { icon.visibility == View.VISIBLE }
        icon.performClick()
        settle { shown() is ImageViewerFrag }
        // The viewer holds the single damage image captured above.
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
        // With no active network info, the status screen is expected to show its offline header.
        network.setActiveNetworkInfo(null)
        // Navigates directly to upload status with the `internalCaseID` "41" argument.
        navController().navigate(R.id.uploadStatus, bundleOf("internalCaseID" to "41"))
        settle { shown() is UploadStatusFragment }
        assertTrue(view<TextView>(R.id.status_header).text.startsWith("Oops! You seem to be offline"))

        // Restores the network info captured when the test class was constructed.
        network.setActiveNetworkInfo(online)
        // A RETRY count posted on the default EventBus is expected to make the status button read
        // "Retry".
        EventBus.getDefault().post(UploadState.UploadImageCount(UploadStatus.RETRY, 1, 0))
        settle { view<TextView>(R.id.status_button).text == "Retry" }
        view<View>(R.id.status_button).performClick()
        // A retry must enqueue unique work named "UploadFileService"; `get()` blocks on
        // WorkManager's future.
        settle { WorkManager.getInstance(app).getWorkInfosForUniqueWork("UploadFileService").get().isNotEmpty() }
    }
}
