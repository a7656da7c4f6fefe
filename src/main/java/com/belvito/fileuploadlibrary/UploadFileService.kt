/*
 * Runs as a foreground service that uploads pending image and video records from the local
 * database. For each file, its MD5 and metadata are sent to get a signed URL, the file body is
 * then sent to that URL, and finished records move into per-case success rows. onCreate builds the
 * DAOs and the foreground notification. onStartCommand reads the auth token and two base URLs from
 * the intent and, on UploadThreadPool, hands all database rows to initiateUploads, whose loop runs
 * in a coroutine tied to serviceJob. The counters totalUploadCount and failedCount are shared by
 * initiateUploads, uploadingFileToBucket and uploadSuccessful to decide when to publish progress,
 * post EventBus states, cancel the notification and stop; when items remain unfinished, showError
 * queues UploadWorker with the same credentials and stops the service.
 */
package com.belvito.fileuploadlibrary

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.belvito.fileuploadlibrary.db.UploadFileDb
import com.belvito.fileuploadlibrary.db.UploadFileDao
import com.belvito.fileuploadlibrary.db.UploadFileEntity
import com.belvito.fileuploadlibrary.db.UploadSuccessDao
import com.belvito.fileuploadlibrary.db.UploadSuccessEntity
import com.belvito.fileuploadlibrary.db.UploadThreadPool
import com.belvito.fileuploadlibrary.fileuploadresponse.SignedUrl
import com.belvito.fileuploadlibrary.model.ListOfPromptsPOJO
import com.belvito.fileuploadlibrary.model.NotificationObject
import com.belvito.fileuploadlibrary.model.UploadState
import com.belvito.fileuploadlibrary.model.UploadStatus
import com.belvito.fileuploadlibrary.network.S3UploadApi
import com.belvito.fileuploadlibrary.network.S3UploadClient
import com.belvito.fileuploadlibrary.network.UploadTypesApi
import com.belvito.fileuploadlibrary.network.UploadTypesClient
import com.belvito.fileuploadlibrary.notificationmanager.NotificationHelper
import com.belvito.fileuploadlibrary.notificationmanager.NotificationType
import com.belvito.fileuploadlibrary.workmanager.UploadWorker

import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * Implements CoroutineScope itself, so bare launch calls in this class use the coroutineContext
 * defined below.
 */
class UploadFileService : Service(), CoroutineScope {

    /**
     * Set to the number of image and video rows in the current pass; rows of any other uploadType
     * are not counted. Also copied into the worker's input data.
     */
    private var totalUploadCount: Int = 0
    /**
     * Incremented both for missing files and for each successful upload, so it counts items that
     * ended rather than only failures; once it reaches totalUploadCount the service finishes. A
     * bucket upload that returns an error response does not increment it.
     */
    private var failedCount: Int = 0
    private var retryCount: Int = 0
    private var uploadDao: UploadFileDao? = null
    private var uploadSuccessDao: UploadSuccessDao? = null
    private var uploadApi: UploadTypesApi? = null
    private var bucketApi: S3UploadApi? = null
    private lateinit var notificationHelper: NotificationHelper
    /**
     * Created in onCreate; its notificationId identifies the foreground notification.
     */
    private lateinit var notificationObject: NotificationObject
    private lateinit var appContext: Context
    private val logTag: String = "UploadFileService"
    /**
     * Parent of the upload loop started in initiateUploads, so cancelling it in onDestroy also
     * cancels that loop and its children; as a SupervisorJob, a failure of one coroutine launched
     * directly with it does not cancel others launched with it.
     */
    private val serviceJob = SupervisorJob()
    private lateinit var videoUploadsList: List<UploadFileEntity>
    private lateinit var imageUploadsList: List<UploadFileEntity>
    /**
     * uploadType and notificationTitle are only read in the code here, so every progress
     * notification uses these defaults.
     */
    private var uploadType: NotificationType = NotificationType.UPLOAD_IMG
    private var notificationTitle: String = "Uploading Media"
    /**
     * The three lateinit strings are set only in onStartCommand when all three extras are present;
     * getAuth and enqueueUploadWorker throw UninitializedPropertyAccessException if reached before
     * that.
     */
    lateinit var authToken: String
    lateinit var baseUrl: String
    lateinit var baseUrlForSigned: String

    override fun onCreate() {
        super.onCreate()
        notificationHelper = NotificationHelper(this)
        uploadDao = UploadFileDb.getDatabase(this).uploadFileDao()
        uploadSuccessDao = UploadFileDb.getDatabase(this).uploadSuccessDao()
        appContext = this
        // The first argument is the fixed string "1111", in the slot where later calls pass a case
        // ID; the returned object supplies the id and notification used to go foreground.
        notificationObject = notificationHelper.publishNotification(
            "1111", "VIA ",
            notificationTitle, uploadType,
            totalUploadCount, failedCount
        )
        // Promotes the service to the foreground with the notification from publishNotification
        // before any upload work starts.
        startForeground(notificationObject.notificationId, notificationObject.notification)
    }

    init {
        object : UploadServiceBroadcastReceiver() {
            override fun onProgress(
                context: Context?,
                uploadInfo: UploadInfo?
            ) {
            }

            override fun onError(
                context: Context?,
                uploadInfo: UploadInfo?,
                serverResponse: ServerResponse?,
                exception: Exception?
            ) {
                Log.d(logTag, "Upload Receiver >> onError with exception >> " + exception?.message)
            }

            override fun onCompleted(
                context: Context?,
                uploadInfo: UploadInfo?,
                serverResponse: ServerResponse?
            ) {
                Log.d(
                    logTag,
                    "Upload Receiver >> onCompleted >>  NotificationsID " + uploadInfo?.notificationID
                )
                Log.d(
                    logTag,
                    "Upload Receiver >> onCompleted >>  notificationObject.notificationId " + notificationObject.notificationId
                )
                notificationHelper.cancelNotification(notificationObject.notificationId)
                var videoUpload = uploadSuccessDao?.getAllSuccess()
                videoUpload?.let {
                    var isVideoAvailable = false
                    for (video in videoUpload) {
                        if (uploadInfo?.uploadId == video.caseId) {
                            Log.d(logTag, " >>> uploadInfo.uploadId >> " + video.filesUploaded)
                            uploadSuccessDao?.updateVideoUploaded(true, uploadInfo?.uploadId!!)
                            isVideoAvailable = true
                        }
                    }
                    if (!isVideoAvailable) {
                        uploadSuccessDao?.insert(UploadSuccessEntity(uploadInfo?.uploadId!!, 1, true))
                    }
                }

                async {
                    uploadDao?.updateFileStatus("SUCCESS", uploadInfo?.uploadId!!, "video")
                    uploadDao?.deleteByCaseAndPrompt(uploadInfo?.uploadId!!, "video")
                }

            }

            override fun onCancelled(
                context: Context?,
                uploadInfo: UploadInfo?
            ) {
                Log.d(
                    logTag,
                    "Upload Receiver >> onCancelled >>  NotificationsID " + uploadInfo?.notificationID
                )
            }
        }

    }

    override fun onDestroy() {
        // Cancels the upload loop launched on serviceJob; coroutines launched without it, such as
        // the notification in showError, run on the scope's plain Dispatchers.Default context and
        // are not cancelled here.
        serviceJob.cancel()
        stopSelf()
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        intent?.let {

            // All three extras are required; if any is missing, nothing is started for this
            // intent.
            if (it.hasExtra("auth") && it.hasExtra("baseURL") && it.hasExtra("baseURLForSigned")) {
                baseUrl = it.getStringExtra("baseURL")
                baseUrlForSigned = it.getStringExtra("baseURLForSigned")
                // Signed-URL requests go to baseURLForSigned, while the file body goes through the
                // client built on baseURL.
                uploadApi = UploadTypesClient.createUploadTypesApi(baseUrlForSigned)
                bucketApi = S3UploadClient.createS3UploadApi(baseUrl)
                authToken = it.getStringExtra("auth")

                // Database reads run on UploadThreadPool, off the main thread that delivers
                // onStartCommand.
                UploadThreadPool.getInstance().execute(object : Runnable {

                    override fun run() {

                        var dbUploadCase =
                            uploadDao?.getAllFiles() as ArrayList<UploadFileEntity>
                        retryCount = dbUploadCase.size
                        initiateUploads(getAuth(), dbUploadCase)
                    }
                })

            }
        }

        // START_REDELIVER_INTENT asks the system to restart the service with this same intent if
        // its process is killed before the service stops, so the extras are read again.
        return START_REDELIVER_INTENT
    }

    /**
     * Copies the credentials and the last totalUploadCount into the worker's input data so it can
     * pick the uploads up later.
     */
    private fun enqueueUploadWorker() {
        val dataBuilder = Data.Builder()

        listOf(
            "auth" to authToken,
            "baseURL" to baseUrl,
            "baseURLForSigned" to baseUrlForSigned,
            "totalUploadCount" to totalUploadCount
        ).forEach {
            dataBuilder.put(it.first, it.second)
        }

        val uploadWorkRequest = OneTimeWorkRequestBuilder<UploadWorker>().run {
            setInputData(dataBuilder.build())
            setConstraints(Constraints.Builder().run {
                setRequiredNetworkType(NetworkType.CONNECTED)
                build()
            })
            // The worker starts no sooner than five seconds after enqueueing, and only while a
            // network connection exists.
            setInitialDelay(5000, TimeUnit.MILLISECONDS)
            build()
        }

        // Unique work named after logTag with KEEP: if a request with that name is still pending,
        // this new one is dropped, so repeated calls queue at most one worker.
        WorkManager.getInstance(appContext).beginUniqueWork(logTag, ExistingWorkPolicy.KEEP, uploadWorkRequest).enqueue()
    }

    /**
     * No Job is part of this context, so launch calls that don't pass serviceJob have no parent
     * that onDestroy cancels.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    fun getAuth(): String {
        return authToken
    }

    /**
     * errorBody fills the first parameter of publishNotification, the slot other calls use for a
     * case ID; initiateUploads passes either the case ID or an empty string.
     */
    private fun showError(errorBody: String) {
        // The notification is published asynchronously and not awaited; enqueueUploadWorker and
        // stopSelf run right after launching it.
        launch(Dispatchers.Default) {

            notificationHelper.publishNotification(
                errorBody,
                "VIA",
                "Case details couldn't be submitted ",
                NotificationType.INFO
            )
        }

        enqueueUploadWorker()
        stopSelf()
    }

    /**
     * Runs the whole pass in one coroutine on serviceJob, so items upload one after another, each
     * suspending on its network calls.
     */
    private fun initiateUploads(auth: String, files: ArrayList<UploadFileEntity>) {
        launch(serviceJob) {
            // Only the exact types "video/mp4" and "image/jpg" are kept, and images are placed
            // before videos in the combined list; rows of other types are skipped and stay in the
            // database.
            videoUploadsList = files.filter { it.uploadType == "video/mp4" }
            imageUploadsList = files.filter { it.uploadType == "image/jpg" }

            val combinedList = ArrayList<UploadFileEntity>()
            combinedList.addAll(imageUploadsList)
            combinedList.addAll(videoUploadsList)
            // Both counters reset at the start of each pass; with 0 matching rows the loop is
            // skipped and the service stops at the end.
            failedCount = 0
            totalUploadCount = combinedList.size
            Log.d(logTag, "SIZE OF IMAGE UPLOADS " + totalUploadCount)
            for (i in combinedList) {
                var file = File(i.filePath)
                // A missing file's row is deleted and the item counts as ended. Example: with 2
                // rows, both missing, the second iteration sets failedCount to 2, equal to
                // totalUploadCount, so the last progress notification and a CANCEL_NOTI
                // notification are published and the service stops.
                if (!file.exists()) {

                    Log.e(logTag, "FILE DOESN'T EXIST")
                    uploadDao?.delete(i)
                    failedCount++
                    coroutineScope {
                        launch(Dispatchers.Default) {
                            if (failedCount >= totalUploadCount && (totalUploadCount > 0)) {
                                notificationHelper.publishNotification(
                                    i.caseID,
                                    "VIA",
                                    notificationTitle,
                                    uploadType,
                                    totalUploadCount,
                                    failedCount
                                )
                                notificationHelper.publishNotification(
                                    i.caseID,
                                    "VIA",
                                    notificationTitle,
                                    NotificationType.CANCEL_NOTI,
                                    totalUploadCount,
                                    failedCount
                                )
                                stopSelf()
                            }
                        }
                    }
                    continue
                }
                // This MD5 hex string is sent with the signed-URL request for this item.
                var checksum = md5(file)

                Log.d(logTag, "Getting signed URL " + i.promptCode)

                // The signed URL is requested at most twice. Only a second null result calls
                // showError, and KEEP limits that to one queued worker.
                var urlObj = getSignedURL(auth, i, checksum)
                if (urlObj == null) urlObj = getSignedURL(auth, i, checksum)
                if (urlObj == null) {
                    showError(i.caseID)
                    break
                }
                Log.d(logTag, "Upload File Size >> ${file.length()}")
                onProgress(0)
                // alreadyUploaded is set when the server answered 409 in getSignedURL; the item is
                // then completed without sending the file.
                if (urlObj.alreadyUploaded) {
                    uploadSuccessful(i)
                } else {
                    uploadingFileToBucket(i.uploadType, i, urlObj.url, urlObj.headers)
                }
            }

            // Items whose bucket upload failed, or that were never reached after a break, leave
            // failedCount below totalUploadCount. Example: 3 rows, one missing (count 1), one
            // uploaded (2), one rejected by the bucket (still 2); since 2 < 3, a RETRY event is
            // posted and a worker is queued.
            if (failedCount < totalUploadCount) {
                EventBus.getDefault().post(
                    UploadState.UploadImageCount(
                        UploadStatus.RETRY,
                        totalUploadCount, failedCount
                    )
                )
                showError("")
            }

            // With no image or video rows, neither the loop nor the retry branch calls stopSelf,
            // so the service stops here.
            if (totalUploadCount == 0) stopSelf()
        }
    }

    /**
     * Requests a signed URL for one item and returns the first entry of signed_urls on success. It
     * returns null when that list is null or empty, on any other error response, when uploadApi is
     * null, or when an IOException is thrown; other exceptions reach the caller.
     */
    private suspend fun getSignedURL(
        auth: String,
        i: UploadFileEntity,
        checksum: String
    ): SignedUrl? {
        try {
            var data = uploadApi?.requestSignedUrls(
                auth, i.caseID,
                arrayListOf(
                    ListOfPromptsPOJO(
                        i.promptCode,
                        checksum,
                        i.latitude,
                        i.longitude,
                        i.timestamp
                    )
                )
            )?.await()
            if (data != null && data.isSuccessful) {
                Log.d(
                    logTag,
                    "Got signed URLs >>> " + data.body()?.data?.signed_urls
                )
                val signedUrls = data.body()?.data?.signed_urls

                if (signedUrls.isNullOrEmpty()) {
                    return null
                } else {
                    return signedUrls[0]
                }
            } else if (data != null && data.code() == 409) {
                // HTTP 409 is treated as the file already being on the server: a SignedUrl with
                // empty strings, empty headers and alreadyUploaded set to true makes the caller
                // complete the item without uploading.
                return SignedUrl(i.promptCode, "", "", HashMap(), true)
            } else {
                Log.d(
                    logTag,
                    "Fetching signed urls failed with error >> " + data?.code()
                )
                Log.d(
                    logTag,
                    "Fetching signed urls failed with error msg>> " + data?.message()
                )
                Log.d(
                    logTag,
                    "Fetching signed urls failed with error bdy >> " + data?.errorBody()
                )
            }

        } catch (ioExc: IOException) {
            ioExc.printStackTrace()
        }

        return null
    }

    /**
     * Reads the file in chunks of DEFAULT_BUFFER_SIZE bytes, so large videos are never loaded
     * whole; use closes the stream even if reading throws.
     */
    fun md5(file: File): String {
        val md = MessageDigest.getInstance("MD5")
        val fis = file.inputStream()

        fis.use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            // The sequence ends when read returns -1, and each chunk updates the digest with only
            // the bytes actually read.
            generateSequence {
                when (val bytesRead = input.read(buffer)) {
                    -1 -> null
                    else -> bytesRead
                }
            }.forEach { bytesRead ->
                md.update(buffer, 0, bytesRead)
            }
        }

        // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters; a
        // Byte formatted with %02x is treated as unsigned, so -1 gives "ff" and 10 gives "0a".
        return md.digest().joinToString("") {
            "%02x".format(it)
        }
    }

    /**
     * Sends one file to the signed URL with the server-provided headers. Only a successful
     * response completes the item; an error response or an exception leaves its row in the
     * database and failedCount unchanged for a later retry.
     */
    private suspend fun uploadingFileToBucket(
        mimetype: String,
        i: UploadFileEntity,
        url: String,
        headers: Map<String, String>
    ) {
        try {
            Log.d(logTag, "Uploading file to bucket " + i.promptCode)
            var file = File(i.filePath)
            // Repeats the existence check from initiateUploads, with the same delete-and-count
            // handling.
            if (!file.exists()) {

                Log.e(logTag, "FILE DOESN'T EXIST")
                uploadDao?.delete(i)
                failedCount++
                coroutineScope {
                    launch(Dispatchers.Default) {
                        if (failedCount >= totalUploadCount && (totalUploadCount > 0)) {
                            notificationHelper.publishNotification(
                                i.caseID,
                                "VIA",
                                notificationTitle,
                                uploadType,
                                totalUploadCount,
                                failedCount
                            )
                            notificationHelper.publishNotification(
                                i.caseID,
                                "VIA",
                                notificationTitle,
                                NotificationType.CANCEL_NOTI,
                                totalUploadCount,
                                failedCount
                            )
                            stopSelf()
                        }
                    }
                }
                return
            }
            // The media type is the row's uploadType string, so images go as image/jpg and videos
            // as video/mp4.
            var reqBody = RequestBody.create(mimetype.toMediaType(), file)
            var uploadFileToBucket =
                bucketApi?.uploadFile(
                    url,
                    headers,
                    reqBody
                )?.await()
            if (uploadFileToBucket != null && uploadFileToBucket.isSuccessful) {
                uploadSuccessful(i)
            } else {
                Log.d(
                    logTag,
                    "Upload failed msg >> " + uploadFileToBucket?.message() + " ,code " + uploadFileToBucket?.code() + ", errorBody " + uploadFileToBucket?.errorBody()
                )
                return
            }
        } catch (ex: Exception) {
            ex.printStackTrace()

            Log.d(logTag, "File upload in exception " + (i.promptCode))

            coroutineScope {
                launch(Dispatchers.Default) {
                    if (failedCount >= totalUploadCount && (totalUploadCount > 0)) {
                        notificationHelper.publishNotification(
                            i.caseID,
                            "VIA",
                            notificationTitle,
                            uploadType,
                            totalUploadCount,
                            failedCount
                        )
                        notificationHelper.publishNotification(
                            i.caseID,
                            "VIA",
                            notificationTitle,
                            NotificationType.CANCEL_NOTI,
                            totalUploadCount,
                            failedCount
                        )
                        stopSelf()
                    }
                }
            }
        }
    }

    /**
     * Records one finished item: marks its row SUCCESS, bumps the per-case success row, deletes
     * the upload row, then updates the notifications and posts a SUCCESS event.
     */
    private suspend fun uploadSuccessful(item: UploadFileEntity) {
        uploadDao?.updateFileStatus("SUCCESS", item.caseID, item.promptCode)
        // Counted here as an ended item, the same counter missing files increment.
        failedCount++
        var handled = false
        var success = uploadSuccessDao?.getAllSuccess()
        // Every success row whose caseId matches gets filesUploaded + 1, so a case at 2 files
        // becomes 3, and the video flag is set only when this item is a video. With no matching
        // row a new row starts at 1; the elvis branch does the same when getAllSuccess returns
        // null.
        success?.let {
            for (uploaded in success) {
                if (item.caseID == uploaded.caseId) {
                    var count = uploaded.filesUploaded + 1
                    uploadSuccessDao?.updateUploadCount(count, item.caseID)
                    if (item.isVideo) {
                        uploadSuccessDao?.updateVideoUploaded(item.isVideo, item.caseID)
                    }
                    handled = true
                }
            }
            if (!handled) {
                uploadSuccessDao?.insert(
                    UploadSuccessEntity(
                        item.caseID,
                        1,
                        item.isVideo
                    )
                )
            }
        } ?: uploadSuccessDao?.insert(UploadSuccessEntity(item.caseID, 1, item.isVideo))

        // Deleting the row keeps getAllFiles from returning this item on a later pass.
        uploadDao?.delete(item)
        coroutineScope {
            launch(Dispatchers.Default) {
                // Example: with a total of 4, after the second completion failedCount is 2, so
                // only a progress notification is shown; after the fourth it is 4, so the final
                // progress and CANCEL_NOTI notifications are published and the service stops.
                if (failedCount >= totalUploadCount && (totalUploadCount > 0)) {
                    Log.d(
                        logTag,
                        "IMG failedCount$failedCount >= totalCount" + totalUploadCount
                    )

                    notificationHelper.publishNotification(
                        item.caseID,
                        "VIA",
                        notificationTitle,
                        uploadType,
                        totalUploadCount,
                        failedCount
                    )
                    notificationHelper.publishNotification(
                        item.caseID,
                        "VIA",
                        notificationTitle,
                        NotificationType.CANCEL_NOTI,
                        totalUploadCount,
                        failedCount
                    )
                    stopSelf()
                } else {
                    Log.d(
                        logTag,
                        "IMG else if failedCount$failedCount >= totalCount" + totalUploadCount
                    )
                    notificationHelper.publishNotification(
                        item.caseID,
                        "VIA",
                        notificationTitle,
                        uploadType,
                        totalUploadCount,
                        failedCount
                    )
                }

                // Posted after every completion with the current counts, whether or not this was
                // the last item.
                EventBus.getDefault().post(
                    UploadState.UploadImageCount(
                        UploadStatus.SUCCESS,
                        totalUploadCount, failedCount
                    )
                )
            }
        }
        Log.d(logTag, "File Uploaded Successfully for " + item.promptCode)
    }

    // Progress hook; currently does nothing.
    fun onProgress(i: Int) {

    }

    /**
     * Returning null means the service cannot be bound; it runs only when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
