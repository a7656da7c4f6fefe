/*
 * Builds one worker for BaseWorkerFactory, which chooses the implementation by worker class.
 */
package com.belvito.inspection.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface ChildWorkerFactory {
    fun create(appContext: Context, workerParameters: WorkerParameters): ListenableWorker
}
