/*
 * Sends a stored offline create-case request through CaseAPI and reports the resulting case id.
 * doWork reads the internal case id from input data, loads the request and calls createCase;
 * success deletes the stored request, passes the returned case to updateCaseData and outputs its
 * id, failure ends the work, and any other result asks WorkManager to retry.
 */
package com.belvito.inspection.repo.workmanager.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.worker.ChildWorkerFactory
import timber.log.Timber

class CreateCaseWorker(
    private val caseApi: CaseAPI,
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val internalCaseId = inputData.getString(KEY_INTERNAL_CASE_ID)
            ?: return Result.failure()

        // No stored request means nothing to send, so the work fails instead of retrying.
        val request = caseApi.getOfflineCaseFromDb(internalCaseId) ?: return Result.failure()
        val result = caseApi.createCase(request)

        return if (result is com.belvito.inspection.result.Result.Success) {
            caseApi.deleteEntryFromOfflineCase(internalCaseId)
            // Null when case is absent, so the output then carries a null case_id.
            val caseId = result.value.case?.case_id
            if (result.value.case != null) {
                caseApi.updateCaseData(internalCaseId, result.value.case)
            }
            val outputData = Data.Builder()
            outputData.putString(KEY_CASE_ID, caseId)
            Result.success(
                outputData.build()
            )
        } else if (result is com.belvito.inspection.result.Result.Failure) {
            Timber.d("Case creation failed due to ${result.value.errormsg}")
            Result.failure()
        } else {
            // Reached for a result that is neither Success nor Failure; retry lets WorkManager run
            // doWork again later.
            Result.retry()
        }
    }


    internal class CreateCaseWorkerFactory(private val caseApi: CaseAPI) :
        ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
            return CreateCaseWorker(caseApi, appContext, params)
        }
    }

    /**
     * KEY_INTERNAL_CASE_ID names the input entry and KEY_CASE_ID the output entry.
     */
    companion object {
        const val KEY_INTERNAL_CASE_ID = "internal_case_id"
        const val KEY_CASE_ID = "case_id"
    }
}
