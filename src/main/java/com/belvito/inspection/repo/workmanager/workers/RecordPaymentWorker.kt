/*
 * Sends a case payment to the server as a WorkManager job and reports the outcome through
 * analytics and an EventBus UploadState.PaymentSuccess event. doWork reads case_id, amount and
 * payment_method and calls updateCasePayment. A Success deletes the local payment entry and
 * returns success with case_id, a Failure asks for a retry, and anything else fails. Each branch
 * posts SUCCESS, RETRY or FAILED before returning its result.
 */
package com.belvito.inspection.repo.workmanager.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.belvito.fileuploadlibrary.model.UploadState
import com.belvito.fileuploadlibrary.model.UploadStatus
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.worker.ChildWorkerFactory
import org.greenrobot.eventbus.EventBus

class RecordPaymentWorker(
    private val caseApi: CaseAPI, context: Context, workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        val caseId = inputData.getString("case_id")
        // A missing amount defaults to 0f and is not rejected; only case_id and payment_method are
        // required.
        val amount = inputData.getFloat("amount", 0f)
        val paymentMode = inputData.getString("payment_method")

        if (caseId == null || paymentMode == null) {
            AnalyticsLogger.logPaymentFailure()
            EventBus.getDefault().post(UploadState.PaymentSuccess(UploadStatus.FAILED))
            return Result.failure()
        }
        when (val result = caseApi.updateCasePayment(caseId, amount, paymentMode)) {
            is com.belvito.inspection.result.Result.Success -> {
                // The local payment entry is deleted only after the server accepts the payment, so
                // a retry or failure leaves it in place.
                caseApi.deletePaymentEntryDb(caseId)
                val output = Data.Builder()
                    .putString("case_id", caseId)
                    .build()

                AnalyticsLogger.logPaymentSuccess()
                AnalyticsLogger.logCaseSubmitPaymentType(paymentMode)
                EventBus.getDefault().post(UploadState.PaymentSuccess(UploadStatus.SUCCESS))

                return Result.success(output)
            }

            is com.belvito.inspection.result.Result.Failure -> {
                // Result.retry has WorkManager reschedule the job under its backoff policy, so
                // doWork runs again with the same input data.
                AnalyticsLogger.logRetryingPaymentSubmission()
                EventBus.getDefault().post(UploadState.PaymentSuccess(UploadStatus.RETRY))
                return Result.retry()
            }

            else -> {
                AnalyticsLogger.logPaymentFailure()
                EventBus.getDefault().post(UploadState.PaymentSuccess(UploadStatus.FAILED))
                return Result.failure()
            }
        }
    }

    class RecordPaymentWorkerFactory(
        private val caseApi: CaseAPI,
    ) : ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
            return RecordPaymentWorker(caseApi, appContext, params)
        }
    }

    companion object

}
