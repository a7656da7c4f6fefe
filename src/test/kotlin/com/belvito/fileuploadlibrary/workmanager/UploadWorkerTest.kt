/*
 * Calls UploadWorker.doWork directly on hand-built WorkerParameters, without WorkManager. With the
 * test application as context, the worker returns success, and the service intent Robolectric
 * records names UploadFileService and carries the input's auth and signed-URL values. With a
 * context whose startForegroundService throws IllegalStateException, the worker returns retry.
 */
package com.belvito.fileuploadlibrary.workmanager

import android.content.Context
import android.content.ContextWrapper
import android.content.ComponentName
import android.content.Intent
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.belvito.fileuploadlibrary.UploadFileService
import java.util.UUID
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UploadWorkerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun worker(context: Context): UploadWorker {
        // Runs each task on the calling thread; it serves both as the background executor and
        // behind the task executor.
        val executor = Executor { it.run() }
        // The 0 is the run attempt count. Both updaters throw, so a worker that reported progress
        // or asked to run in the foreground would fail the test.
        val params = WorkerParameters(
            UUID.randomUUID(),
            workDataOf("auth" to "tok", "baseURL" to "https://s/", "baseURLForSigned" to "https://u/"),
            emptyList(), WorkerParameters.RuntimeExtras(), 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }
        )
        return UploadWorker(context, params)
    }

    @Test
    fun startsTheServiceWithItsInputAndRetriesWhenTheStartIsRefused() {
        assertEquals(ListenableWorker.Result.success(), worker(app).doWork())
        // nextStartedService takes the intent off the shadow's queue of started services.
        val started = shadowOf(app).nextStartedService
        assertEquals(UploadFileService::class.java.name, started.component!!.className)
        assertEquals("tok", started.getStringExtra("auth"))
        assertEquals("https://u/", started.getStringExtra("baseURLForSigned"))

        // getApplicationContext returns the wrapper itself, so a worker that starts the service
        // through its application context still reaches the throwing override.
        val refusing = object : ContextWrapper(app) {
            override fun getApplicationContext(): Context = this
            override fun startForegroundService(service: Intent): ComponentName =
                throw IllegalStateException("start not allowed")
        }
        assertEquals(ListenableWorker.Result.retry(), worker(refusing).doWork())
    }
}
