package com.belvito.fileuploadlibrary.workmanager

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.belvito.fileuploadlibrary.UploadFileService

/**
 * Starts UploadFileService with the auth token and both base URLs it was queued with. If the
 * system refuses the start (e.g. a foreground start from the background), the work is retried
 * under the request's backoff.
 */
class UploadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val intent = Intent(applicationContext, UploadFileService::class.java)
            .putExtra("auth", inputData.getString("auth"))
            .putExtra("baseURL", inputData.getString("baseURL"))
            .putExtra("baseURLForSigned", inputData.getString("baseURLForSigned"))
        return try {
            ContextCompat.startForegroundService(applicationContext, intent)
            Result.success()
        } catch (e: IllegalStateException) {
            Result.retry()
        }
    }
}
