/*
 * Runs the steps of the per-case WorkManager chain against the FreshApp rule's server, building by
 * hand the objects the app's graph would supply. setUp attaches a MainApplication, builds the
 * models and APIs on in-memory databases, registers three worker factories in a BaseWorkerFactory,
 * initializes WorkManager with it and logs in. Tests enqueue work through the app's own paths
 * (view models, WorkManagerAPI.initializeCase). Then runStep picks one enqueued step by its worker
 * tag and runs it at once with its stored input. Results are checked on the server, in the local
 * tables and in the upload library's database.
 */
package com.belvito.inspection.repo.workmanager.workers

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.OverwritingInputMerger
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import com.belvito.fileuploadlibrary.UploadFileService
import com.belvito.fileuploadlibrary.db.UploadFileDb
import com.belvito.fileuploadlibrary.model.UploadState
import com.belvito.inspection.FreshApp
import com.belvito.inspection.MainApplication
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.SurveyApi
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.di.module.NetworkModule
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.OCRModel
import com.belvito.inspection.model.SurveyModel
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.model.WorkManagerModel
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.settle
import com.belvito.inspection.ui.payment.PaymentMethod
import com.belvito.inspection.ui.payment.PaymentViewEvent
import com.belvito.inspection.ui.payment.PaymentViewModel
import com.belvito.inspection.ui.uploadstatus.UploadStatusFragmentArgs
import com.belvito.inspection.ui.uploadstatus.UploadStatusViewModel
import com.belvito.inspection.ui.uploadstatus.UploadViewEvent
import com.belvito.inspection.worker.BaseWorkerFactory
import com.belvito.inspection.worker.ChildWorkerFactory
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.jakewharton.threetenabp.AndroidThreeTen
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The per-case chain against the server stand-in: WorkManagerAPI enqueues it as the app does, and
 * each step is built by the app's BaseWorkerFactory with the input WorkManager stored for it
 * (network-constrained work does not start by itself under Robolectric).
 */
@RunWith(RobolectricTestRunner::class)
class CaseChainTest {
    @get:Rule val fresh = FreshApp()
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * A second in-memory database for the upload library; setUp installs it as UploadFileDb's
     * instance so the library and the test see the same rows.
     */
    private val uploadDb = Room.inMemoryDatabaseBuilder(context, UploadFileDb::class.java).allowMainThreadQueries().build()
    private val retrofit = NetworkModule().provideRetrofit(OkHttpClient())
    /**
     * Created with its constructor rather than by Robolectric; setUp attaches the base context
     * before anything uses it.
     */
    private val app = MainApplication()
    /**
     * These four are assigned in setUp; reading one before setUp has run throws.
     */
    private lateinit var caseModel: CaseModel
    private lateinit var caseAPI: CaseAPI
    private lateinit var workManagerAPI: WorkManagerAPI
    private lateinit var workerFactory: BaseWorkerFactory

    @Before
    fun setUp() = runBlocking {
        // The Dagger-built application cannot start here yet: attach a MainApplication by hand.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(app, context)
        // The static instance field is set to the app attached above, so code reading it gets a
        // context-backed application.
        MainApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, app)
        AndroidThreeTen.init(context)
        // SurveyModel reads Remote Config, which needs the default Firebase app (values from res).
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        // Installed before any model or worker is built, so later UploadFileDb lookups get the
        // in-memory database.
        UploadFileDb.setInstance(uploadDb)
        // Construction order follows the constructor arguments: workManagerAPI before caseAPI and
        // surveyAPI, and all of them before userAPI.
        caseModel = CaseModel(retrofit, db, app, prefs)
        workManagerAPI = WorkManagerAPI(WorkManagerModel(db, app, prefs))
        caseAPI = CaseAPI(caseModel, OCRModel(retrofit, app), workManagerAPI)
        val userRepository = UserRepository(retrofit, prefs)
        val surveyAPI = SurveyApi(SurveyModel(retrofit, db, prefs, context), workManagerAPI)
        val userAPI = UserAPI(userRepository, caseAPI, surveyAPI, prefs)
        // Maps each worker class that runStep asks for to a factory built with the APIs above.
        val children = mapOf<Class<out ListenableWorker>, ChildWorkerFactory>(
            RecordPaymentWorker::class.java to RecordPaymentWorker.RecordPaymentWorkerFactory(caseAPI),
            SubmitInspectionWorker::class.java to SubmitInspectionWorker.SubmitInspectionWorkerFactory(caseAPI, surveyAPI),
            MediaUploadWorker::class.java to MediaUploadWorker.MediaUploadWorkerFactory(caseAPI, userAPI)
        )
        // BaseWorkerFactory takes javax Providers, so each factory is wrapped in one that always
        // returns that same factory.
        workerFactory = BaseWorkerFactory(children.mapValues { (_, f) -> Provider { f } })
        // After this, WorkManager.getInstance(context) returns this instance, and enqueued
        // requests and their inputs are kept in its database.
        WorkManager.initialize(context, Configuration.Builder().setWorkerFactory(workerFactory).build())
        // Logs in by email and saves the login data into prefs; !! makes setUp fail if the reply
        // has no body or data.
        val login = userRepository.loginWithEmail(EmailLoginRequest("ravi@inspection.example", "ravi-pass-1", "inspector", ""))
        userRepository.saveLoginData(login.body()!!.data!!)
    }

    @After
    fun tearDown() {
        db.close()
        uploadDb.close()
    }

    /** The input WorkManager stored for a request (its database refuses the main thread). */
    private fun storedInput(id: UUID): Data = runBlocking(Dispatchers.IO) {
        // Returns the request's own stored input, not merged with any parent output; !! throws for
        // an id WorkManager does not know.
        WorkManagerImpl.getInstance(context).workDatabase.workSpecDao().getWorkSpec(id.toString())!!.input
    }

    /** Runs the step of the case's unique chain whose worker is [worker] through the app's factory. */
    private fun runStep(internalCaseId: String, worker: Class<*>, parentOutput: Data = Data.EMPTY): ListenableWorker.Result {
        // WorkManager tags each request with its worker's class name, so this finds the one step
        // of that class under the unique name equal to the internal case id. single throws when
        // there are zero matches or several.
        val step = WorkManager.getInstance(context).getWorkInfosForUniqueWork(internalCaseId).get()
            .single { it.tags.contains(worker.name) }
        // Runs each task on the calling thread.
        val executor = Executor { it.run() }
        // Inputs are merged in order and later keys overwrite earlier ones, so parentOutput wins a
        // clash: a stored {case_id} with a parent {internal_case_id} gives both keys. The progress
        // and foreground updaters throw, so a worker that reports either fails the run.
        val params = WorkerParameters(
            UUID.randomUUID(), OverwritingInputMerger().merge(listOf(storedInput(step.id), parentOutput)), emptyList(),
            WorkerParameters.RuntimeExtras(), 0, executor, WorkManagerTaskExecutor(executor), workerFactory,
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }
        )
        // !! throws if the factory returns no worker; get() blocks until startWork's result is
        // ready.
        return workerFactory.createWorker(context, worker.name, params)!!.startWork().get()
    }

    /** The finished survey of cs-1002 (accepted): an odometer answer and two captured photos. */
    private fun finishSurvey(): String = runBlocking {
        // Loads the server's cases first so getInternalCaseId finds an internal id for cs-1002.
        caseAPI.getAllCases()
        val internalCaseId = caseModel.getInternalCaseId("cs-1002")!!
        // Writes two 64-byte files into filesDir, with contents that differ by name length, to act
        // as captured photos.
        val photos = listOf("front", "odometer").map { name ->
            File(context.filesDir, "$name.jpg").apply { writeBytes(ByteArray(64) { (it * 7 + name.length).toByte() }) }
        }
        // One subject with two questions. The image question has one url object with location and
        // time fields; the text answer carries a single plain path.
        val survey = Gson().fromJson(
            """{"questions":[{"auto_qc_applicable":false,"display_type":"list","subject":"Exterior","subject_code":"exterior",
            "questions":[{"primary_text":"Front view","prompt":"front_view","type":"image","response":{"text":"",
            "url":[{"imageUri":"${photos[0].path}","lat":"12.97","long":"77.59","timeStamp":1700000000000}]}},
            {"primary_text":"Odometer","prompt":"odometer","type":"text","response":{"text":"45210","url":["${photos[1].path}"]}}]}]}""",
            Survey::class.java
        )
        // The answers and the survey time are saved before initializeCase enqueues the chain under
        // the internal case id that runStep looks up.
        caseAPI.saveUpdatedResponse(internalCaseId, survey)
        caseAPI.updateTimeForSurvey(internalCaseId, 754000.0)
        workManagerAPI.initializeCase(internalCaseId)
        internalCaseId
    }

    @Test
    fun onlinePaymentNeedsTheLinkWhichIsSentToTheCustomer() = runBlocking {
        // Accepting and then reloading is what gives cs-1001 an internal id for the next lines.
        caseAPI.acceptCase("cs-1001", "in-1001")
        caseAPI.getAllCases()
        val payment = PaymentViewModel(caseAPI)
        payment.initialize(caseModel.getInternalCaseId("cs-1001")!!, 750f)
        payment.handleEvent(PaymentViewEvent.ChoosePaymentOption(PaymentMethod.ONLINE))
        payment.handleEvent(PaymentViewEvent.ContinuePaymentClick)
        // Continuing with the online option before any link is sent produces this error effect; !!
        // fails if no effect was emitted.
        assertEquals("Please send Payment Link first!", payment.getEffect().value!!.errorMsg)
        payment.handleEvent(PaymentViewEvent.ResendLinkClick)
        // The link is sent asynchronously, so the test waits for the state flag before checking
        // the server's payment status.
        settle { payment.getState().value!!.isPaymentLinkSent }
        assertEquals("link_sent", caseModel.getSingleCaseFromServer("cs-1001").body()!!.data!!.case!!.payment!!.status)
    }

    @Test
    fun cashPaymentIsKeptLocallyThenRecordedOnTheServer() = runBlocking {
        caseAPI.acceptCase("cs-1001", "in-1001")
        caseAPI.getAllCases()
        val internalCaseId = caseModel.getInternalCaseId("cs-1001")!!
        val payment = PaymentViewModel(caseAPI)
        payment.initialize(internalCaseId, 750f)
        payment.handleEvent(PaymentViewEvent.ChoosePaymentOption(PaymentMethod.CASH))
        payment.handleEvent(PaymentViewEvent.ContinuePaymentClick)
        // The cash choice is first stored in the local payment table; the wait covers that
        // asynchronous save.
        settle { payment.getState().value!!.isPaymentRecorded }
        assertEquals("cash", db.getPaymentDao().getPayment(internalCaseId)!!.paymentMethod)

        // The recording step runs with no parent output, and its success data holds only case_id.
        assertEquals(ListenableWorker.Result.success(workDataOf("case_id" to "cs-1001")),
            runStep(internalCaseId, RecordPaymentWorker::class.java))
        val onServer = caseModel.getSingleCaseFromServer("cs-1001").body()!!.data!!.case!!.payment!!
        assertEquals(750f, onServer.amount_received)
        assertEquals("cash", onServer.payment_method)
        // Once recorded on the server, the local payment row is removed.
        assertNull(db.getPaymentDao().getPayment(internalCaseId))
    }

    @Test
    fun inspectionIsSubmittedWithItsAnswersAndTime() {
        val internalCaseId = finishSurvey()
        // This step's output carries both ids for the next step of the chain.
        assertEquals(ListenableWorker.Result.success(workDataOf("case_id" to "cs-1002", "internal_case_id" to internalCaseId)),
            runStep(internalCaseId, SubmitInspectionWorker::class.java))
        val submitted = fresh.server.submittedSurvey("cs-1002")
        // The survey time given to updateTimeForSurvey is read back as a long.
        assertEquals(754000L, submitted.get("survey_time_in_ms").asLong)
        // The expected count of 2 matches the two photos in finishSurvey, one per question.
        assertEquals(2, submitted.get("expected_image_count").asInt)
        val answers = submitted.getAsJsonArray("survey_response")[0].asJsonObject.getAsJsonArray("questions")
        // Answer index 1 is the odometer text question.
        assertEquals("45210", answers[1].asJsonObject.getAsJsonObject("response").get("text").asString)
    }

    @Test
    fun eachCapturedFileIsPutToItsSignedUrlAndTheCaseLeavesTheLocalTables() {
        val internalCaseId = finishSurvey()
        // What SubmitInspectionWorker hands on to the next step of the chain.
        assertEquals(ListenableWorker.Result.success(workDataOf("case_id" to "cs-1002")),
            runStep(internalCaseId, MediaUploadWorker::class.java, workDataOf("internal_case_id" to internalCaseId)))
        // After the upload step the id mapping and the local survey are both gone, and one upload
        // row is queued per photo.
        assertNull(caseModel.getServerCaseId(internalCaseId))
        assertNull(db.getCaseDao().getSurvey(internalCaseId))
        assertEquals(2, uploadDb.uploadFileDao().getAllFiles().size)

        // UploadWorker hands its input to the service (its own test covers that hop).
        val queue = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("UploadFileService").get() }
        // The media step enqueues unique work named "UploadFileService"; the test waits for it to
        // appear.
        settle { queue().isNotEmpty() }
        val upload = queue().single()
        val input = storedInput(upload.id)
        val intent = Intent(context, UploadFileService::class.java)
        // Copies the three settings from that work's stored input onto the service intent; a
        // missing key puts a null extra.
        listOf("auth", "baseURL", "baseURLForSigned").forEach { intent.putExtra(it, input.getString(it)) }
        // The notification's progress as each finished file is announced; it is removed after the last.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // EventBus subscribers run by default on the posting thread, which may not be the test
        // thread, so a thread-safe list holds the readings.
        val shown = CopyOnWriteArrayList<String>()
        val progress = object {
            @Subscribe
            fun onUploadState(state: UploadState.UploadImageCount) {
                // The upload notification uses the id "cs-1002".hashCode(). Each event records
                // progress/max, or "removed" once that notification is gone.
                shown.add(notifications.getNotification("cs-1002".hashCode())?.extras?.let {
                    "${it.getInt(Notification.EXTRA_PROGRESS)}/${it.getInt(Notification.EXTRA_PROGRESS_MAX)}"
                } ?: "removed")
            }
        }
        // Registered before the service starts so no event is missed, and unregistered after the
        // wait.
        EventBus.getDefault().register(progress)
        Robolectric.buildService(UploadFileService::class.java, intent).create().startCommand(0, 1)
        // Waits for the server to hold both files, the upload table to be empty and two events to
        // have been seen.
        settle { fresh.server.storedFileCount("cs-1002") == 2 && uploadDb.uploadFileDao().getAllFiles().isEmpty() && shown.size == 2 }
        EventBus.getDefault().unregister(progress)
        assertEquals(listOf("1/2", "removed"), shown)
    }

    @Test
    fun retryOnUploadStatusSendsTheCaseAgain() {
        val internalCaseId = finishSurvey()
        // The ids of the first chain, so that its replacement can be detected.
        val first = WorkManager.getInstance(context).getWorkInfosForUniqueWork(internalCaseId).get().map { it.id }
        // The payment screen hands its own arguments on to upload status.
        val args = UploadStatusFragmentArgs.fromBundle(bundleOf("internalCaseID" to internalCaseId, "amount" to 750f))
        val uploadStatus = UploadStatusViewModel(workManagerAPI)
        uploadStatus.setCaseId(args.caseId)
        uploadStatus.onViewEvent(UploadViewEvent.RetryEvent)
        val chain = { WorkManager.getInstance(context).getWorkInfosForUniqueWork(internalCaseId).get() }
        // Retry is done once no request of the first chain remains under the case's unique name.
        settle { chain().none { it.id in first } }
        assertEquals(ListenableWorker.Result.success(workDataOf("case_id" to "cs-1002", "internal_case_id" to internalCaseId)),
            runStep(internalCaseId, SubmitInspectionWorker::class.java))
        assertEquals("45210", fresh.server.submittedSurvey("cs-1002").getAsJsonArray("survey_response")[0].asJsonObject
            .getAsJsonArray("questions")[1].asJsonObject.getAsJsonObject("response").get("text").asString)
    }
}
