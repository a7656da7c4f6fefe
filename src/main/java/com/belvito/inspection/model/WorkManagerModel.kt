/*
 * Builds WorkManager requests for creating a case, uploading media, submitting an inspection and
 * recording a payment, then chains them as unique work named by the internal case ID. Each builder
 * packs its arguments into Data under the key constants at the end of the file and requires a
 * network connection. The enqueue methods link only the builders they are given. Survey helpers
 * gather and count media URLs per prompt. The remaining methods read case, timer, ID-mapping and
 * payment rows through lazily created DAOs.
 */
package com.belvito.inspection.model

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.belvito.fileuploadlibrary.Multipartfileupload
import com.belvito.fileuploadlibrary.UploadObject
import com.belvito.inspection.MainApplication
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.repo.room.entity.PaymentEntity
import com.belvito.inspection.repo.workmanager.workers.CreateCaseWorker
import com.belvito.inspection.repo.workmanager.workers.MediaUploadWorker
import com.belvito.inspection.repo.workmanager.workers.RecordPaymentWorker
import com.belvito.inspection.repo.workmanager.workers.SubmitInspectionWorker
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class WorkManagerModel(
        val appDatabase: AppDatabase,
        val appContext: MainApplication,
        val sharedPreferences: SharedPreferences
) {

    /**
     * The DAOs and the WorkManager instance are resolved on first use, so constructing the model
     * touches neither the database nor WorkManager.
     */
    private val caseDAO by lazy {
        appDatabase.getCaseDao()
    }

    private val paymentDao by lazy {
        appDatabase.getPaymentDao()
    }

    private val caseMapperDAO by lazy {
        appDatabase.getCaseIdMapDao()
    }

    private val workManager by lazy {
        WorkManager.getInstance(appContext)
    }

    fun enqueueWorkChain(
            internalCaseID: String,
            firstWorker: OneTimeWorkRequest.Builder?,
            secondWorker: OneTimeWorkRequest.Builder?,
            thirdWorker: OneTimeWorkRequest.Builder?
    ) {
        if (firstWorker != null) {
            // REPLACE cancels unfinished work already queued under this case ID, so enqueuing
            // again restarts the chain rather than running two chains side by side.
            val workContinuation = workManager.beginUniqueWork(
                    internalCaseID,
                    ExistingWorkPolicy.REPLACE,
                    firstWorker.build()
            )
            // The second and third requests are used only as a pair; if either is null, both are
            // dropped and the first request runs alone.
            if (secondWorker != null && thirdWorker != null) {
                workContinuation
                        .then(secondWorker.build())
                        .then(thirdWorker.build())
                        .enqueue()
            } else {
                workContinuation.enqueue()
            }
        } else {
            // Without a first request the pair must be complete; otherwise nothing is enqueued and
            // any existing work under this name is left as it is.
            if (secondWorker != null && thirdWorker != null) {
                val workContinuation = workManager.beginUniqueWork(
                        internalCaseID,
                        ExistingWorkPolicy.REPLACE,
                        secondWorker.build()
                )
                workContinuation.then(thirdWorker.build()).enqueue()
            }
        }
    }

    fun enqueueCaseChain(
            internalCaseID: String,
            createCaseWorker: OneTimeWorkRequest.Builder,
            firstWorker: OneTimeWorkRequest.Builder?,
            secondWorker: OneTimeWorkRequest.Builder?,
            thirdWorker: OneTimeWorkRequest.Builder?
    ) {
        // Case creation always heads the chain, and each later request runs only after the one
        // before it succeeds.
        val workContinuation = workManager.beginUniqueWork(
                internalCaseID,
                ExistingWorkPolicy.REPLACE,
                createCaseWorker.build()
        )
        // Branches are checked in order: all three follow case creation; else a non-null first
        // runs alone, dropping an incomplete pair; else a complete pair runs; else case creation
        // runs alone.
        if (firstWorker != null && secondWorker != null && thirdWorker != null) {
            workContinuation
                    .then(firstWorker.build())
                    .then(secondWorker.build())
                    .then(thirdWorker.build())
                    .enqueue()
        } else if (firstWorker != null) {
            workContinuation.then(firstWorker.build()).enqueue()
        } else if (secondWorker != null && thirdWorker != null) {
            workContinuation.then(secondWorker.build()).then(thirdWorker.build()).enqueue()
        } else {
            workContinuation.enqueue()
        }
    }

    fun buildCreateCaseRequest(internalCaseID: String): OneTimeWorkRequest.Builder {
        val dataBuilder = Data.Builder()
        dataBuilder.putString(WORKER_INPUT_INTERNAL_CASE_ID, internalCaseID)
        val builder = OneTimeWorkRequest.Builder(CreateCaseWorker::class.java)
        builder.setInputData(dataBuilder.build())
        // The tag, such as "createCase42" for internal ID 42, lets this request be looked up
        // separately from the unique chain name.
        builder.addTag("createCase$internalCaseID")
        builder.setConstraints(
                Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
        )
        return builder
    }

    fun buildMediaUploadRequest(serverCaseId: String?):
            OneTimeWorkRequest.Builder {
        val dataBuilder = Data.Builder()
        // A null serverCaseId is stored as a null value under the case ID key.
        dataBuilder.putString(WORKER_INPUT_CASE_ID, serverCaseId)
        val builder = OneTimeWorkRequest.Builder(MediaUploadWorker::class.java)
        builder.setInputData(dataBuilder.build())
        builder.setConstraints(
                Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
        )
        return builder
    }

    fun buildSubmitInspectionRequest(
            serverCaseId: String?,
            internalCaseID: String,
            surveyTimeInMillis: Long,
            expectedImgCount: Int
    ): OneTimeWorkRequest.Builder {
        val dataBuilder = Data.Builder()
        dataBuilder.putString(WORKER_INPUT_CASE_ID, serverCaseId)
        dataBuilder.putString(WORKER_INPUT_INTERNAL_CASE_ID, internalCaseID)
        dataBuilder.putLong(WORKER_INPUT_TIME_IN_MILLIS, surveyTimeInMillis)
        dataBuilder.putInt(WORKER_INPUT_EXPECTED_IMG_COUNT, expectedImgCount)
        val builder = OneTimeWorkRequest.Builder(SubmitInspectionWorker::class.java)
        builder.setInputData(dataBuilder.build())
        // Linear backoff adds 10 seconds per attempt, so a worker that asks to retry waits about
        // 10 s, then 20 s, then 30 s.
        builder.setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10000L,
                TimeUnit.MILLISECONDS
        )
        builder.setConstraints(
                Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
        )
        return builder
    }

    fun buildRecordPaymentRequest(
            serverCaseId: String?,
            paymentMethod: String,
            amount: Float
    ): OneTimeWorkRequest.Builder {
        val dataBuilder = Data.Builder()
        dataBuilder.putString(WORKER_INPUT_PAYMENT_METHOD, paymentMethod)
        // Amount is stored as a Float, so the worker must read it with the matching Float getter
        // under the same key.
        dataBuilder.putFloat(WORKER_INPUT_AMOUNT, amount)
        dataBuilder.putString(WORKER_INPUT_CASE_ID, serverCaseId)
        val builder = OneTimeWorkRequest.Builder(RecordPaymentWorker::class.java)
        builder.setInputData(dataBuilder.build())
        builder.setConstraints(
                Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
        )
        return builder
    }

    fun collectUrlsByPrompt(survey: Survey): HashMap<String, List<Any>> {
        val urlMap = HashMap<String, List<Any>>()

        for (i in survey.questions) {
            for (j in i.questions) {
                // A failure while reading one question is logged and skipped, so the rest of the
                // survey is still collected.
                try {
                    val url = j.response.url
                    // A null or empty URL list leaves the prompt out of the map.
                    if (url != null && url.isNotEmpty()) {
                        // The map is keyed by prompt, so a later question with the same prompt
                        // overwrites the URLs of an earlier one.
                        urlMap[j.prompt] = (url as List<Any>)
                    }
                } catch (e: Exception) {
                    Timber.d("Excpetion : Question -> ${j.primary_text} with error ${e.message}")
                }
            }
        }
        return urlMap
    }

    /**
     * Sums the list sizes across prompts: prompt A with 2 URLs and prompt B with 3 give 5, and a
     * survey with no URLs gives 0.
     */
    fun countUploadUrls(survey: Survey): Int {
        var count = 0
        collectUrlsByPrompt(survey).forEach {
            count += (it.value.size)
        }
        return count
    }

    suspend fun retryMediaUpload(internalCaseID: String?) {
        withContext(Dispatchers.IO) {
            val mNotificationManager =
                    appContext
                            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Starts false and is set true only by the scan below, so with no ongoing
            // notifications the upload is retried.
            var mediaUploadActive = false
            // activeNotifications needs API 23, so on older devices this method does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Any other ongoing notification means an upload is already running
                for (sbn in mNotificationManager.activeNotifications) {
                    if (sbn.isOngoing) {
                        // The notification with this ID is not counted when deciding whether an
                        // upload is active.
                        if (sbn.id != 798952150) {
                            mediaUploadActive = true
                        }
                    }
                }

                Timber.d("NOTIFICATION IS RUNNING")

                if (!mediaUploadActive) {
                    Timber.d("RETRYING UPLOAD")

                    val data = ArrayList<UploadObject>()
                    // The library is given an empty upload list, and a missing access token falls
                    // back to an empty string.
                    val multipartFileUploadLib = Multipartfileupload(
                            data,
                            "https://api.example/api/v1.0/",
                            "https://api.example/api/v2.0/",
                            sharedPreferences.getString("access_token", "")!!,
                            appContext
                    )
                }
            }
        }
    }

    /**
     * Uses the same unique name as the enqueue methods, so observers see every request in the
     * current chain for this case.
     */
    fun getWorkInfoLiveData(internalCaseID: String): LiveData<List<WorkInfo>> {
        return workManager.getWorkInfosForUniqueWorkLiveData(internalCaseID)
    }

    fun getSurveyTimeMillis(internalCaseID: String): Long? {
        // Reads the stored survey timer through the case DAO and converts it to Long.
        return caseDAO.getTimer(internalCaseID).toLong()
    }

    fun getSurvey(internalCaseID: String): Survey? {
        return caseDAO.getSurvey(internalCaseID)
    }

    fun getServerCaseId(internalCaseID: String): String? {
        // Maps the local case ID to the server case ID; the result may be null.
        return caseMapperDAO.getCaseId(internalCaseID)
    }

    fun getPaymentEntity(internalCaseID: String): PaymentEntity? {
        return paymentDao.getPayment(internalCaseID)
    }
}

// Worker Inputs
const val WORKER_INPUT_CASE_ID = "case_id"
/**
 * These keys are the contract between the builders above and the workers that read their input;
 * changing a value breaks requests already queued under the old key.
 */
const val WORKER_INPUT_INTERNAL_CASE_ID = "internal_case_id"
const val WORKER_INPUT_TIME_IN_MILLIS = "survey_time_in_millis"
const val WORKER_INPUT_EXPECTED_IMG_COUNT = "expected_img_count"
const val WORKER_INPUT_PAYMENT_METHOD = "payment_method"
const val WORKER_INPUT_AMOUNT = "amount"
