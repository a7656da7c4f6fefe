/*
 * Turns each UploadObject into a PENDING UploadFileEntity keyed by case_id plus promptCode, stores
 * the batch and schedules an UploadWorker through WorkManager. All of this starts from the
 * constructor. First a pool task is submitted that broadcasts, then deletes, every stored success
 * record. Then the entities are inserted while the calling thread blocks. Only after that does a
 * second pool task read the stored files and, if there are any, enqueue the worker under one
 * unique work name, passing the auth value and both base URLs as input data.
 */
package com.belvito.fileuploadlibrary

import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.belvito.fileuploadlibrary.db.UploadFileDao
import com.belvito.fileuploadlibrary.db.UploadFileDb
import com.belvito.fileuploadlibrary.db.UploadFileEntity
import com.belvito.fileuploadlibrary.db.UploadSuccessDao
import com.belvito.fileuploadlibrary.db.UploadThreadPool
import com.belvito.fileuploadlibrary.workmanager.UploadWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

@Keep
class UploadFiles(
    val fileList: List<UploadObject>,
    val baseURL: String,
    val baseURLForSigned: String,
    val auth: String,
    val context: Context
) {
    private val TAG = "fileToBeUploaded"
    /**
     * One database handle per instance; both DAOs and both pool tasks below reach it through this
     * field.
     */
    private val uploadFileDb = UploadFileDb.getDatabase(context)

    /**
     * Creating an instance is enough to store the files and schedule work; callers need no further
     * call.
     */
    init {
        initiateUpload()
    }

    /**
     * Method to directly initiate the database operation and also
     * will initiate the File Upload Service.
     */
    private fun initiateUpload() {
        val uploadFileDao: UploadFileDao = uploadFileDb.uploadFileDao()
        val uploadSuccessDao: UploadSuccessDao = uploadFileDb.uploadSuccessDao()
        val uploadFile: MutableList<UploadFileEntity> = ArrayList()
        for (file in fileList) {
            // Only an uploadType of video/mp4, in any letter case, sets the last argument to true,
            // so VIDEO/MP4 gives true and image/jpeg gives false; for case_id c1 and promptCode p2
            // both branches build the key c1p2.
            if (file.uploadType.equals("video/mp4", ignoreCase = true)) {
                uploadFile.add(
                    UploadFileEntity(
                        0,
                        file.case_id + file.promptCode,
                        file.case_id,
                        file.promptCode,
                        file.filePath,
                        file.lat,
                        file.lng,
                        file.timestamp,
                        "PENDING",
                        file.uploadType,
                        true
                    )
                )
            } else {
                uploadFile.add(
                    UploadFileEntity(
                        0,
                        file.case_id + file.promptCode,
                        file.case_id,
                        file.promptCode,
                        file.filePath,
                        file.lat,
                        file.lng,
                        file.timestamp,
                        "PENDING",
                        file.uploadType,
                        false
                    )
                )
            }
        }
        // Below runnable notifies about every case whose files are uploaded
        UploadThreadPool.getInstance().execute {
            // Submitted before the insert below and may run before, during or after it, so it
            // reports whichever success records are stored at that moment.
            val successes =
                uploadSuccessDao.getAllSuccess()
            // Each record is deleted right after its broadcast, so a later instance does not
            // announce it again.
            for (success in successes) {
                val broadcastIntent = Intent()
                broadcastIntent.action = "com.belvito.fileuploadlibrary.uploadfile"
                broadcastIntent.setPackage(context.packageName)
                broadcastIntent.putExtra("caseID", success.caseId)
                broadcastIntent.putExtra("filesUploaded", success.filesUploaded)
                broadcastIntent.putExtra("isVideoUploaded", success.isVideoUploaded)
                // Any receiver in this app registered for this action gets caseID, filesUploaded and
                // isVideoUploaded.
                context.sendBroadcast(broadcastIntent)
                // Delete the records from SUCCESS table
                uploadSuccessDao.deleteByCaseId(success.caseId)
            }
        }
        // The thread stays blocked until the insert returns, so the task submitted next can only
        // start after the new rows are stored.
        runBlocking {
            if (uploadFile.size != 0) uploadFileDao.insertAll(uploadFile)
        }
        val emptyRunnable: Runnable = EmptyRunnable
        UploadThreadPool.getInstance().execute(Runnable {
            // Work is enqueued only when the table holds at least one row, and leftover rows count
            // as well as this batch.
            val files =
                uploadFileDao.getAllFiles()
            /*
                     * Create and start the File Upload Service
                     */if (files.size != 0) {
            // With ExistingWorkPolicy.KEEP below, if work under this fixed name is still pending
            // or running, the new request is dropped.
            val workID = "UploadFileService"
            val workInfos =
                WorkManager.getInstance(context).getWorkInfosForUniqueWork(workID)
            // Cancel the pending lookup of the previous work
            if (!workInfos.isCancelled) {
                workInfos.cancel(true)
            }
            // After a retry, WorkManager's linear backoff waits 10 s, then 20 s, then 30 s,
            // growing by 10000 ms with each attempt.
            val inputData = workDataOf(
                "auth" to auth,
                "baseURL" to baseURL,
                "baseURLForSigned" to baseURLForSigned
            )
            // Setup the Task to be done
            val workRequest =
                OneTimeWorkRequest.Builder(
                    UploadWorker::class.java
                )
                    .setInputData(inputData)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                    .build()
            // Enqueue the TASK with updated Configurations
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    workID,
                    ExistingWorkPolicy.KEEP,
                    workRequest
                ).result
        }
        })
    }
}
