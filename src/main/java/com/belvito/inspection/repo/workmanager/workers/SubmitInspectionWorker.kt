/*
 * Submits a case's survey answers for its inspection as a background WorkManager job. It reads the
 * ids and survey details from the input data and loads the case and its packaged survey from
 * offline storage. For one company it also inserts questions for the vehicle's category, then
 * builds a SurveyRequest and calls submitInspection. The API result becomes a WorkManager result,
 * and each outcome is logged to analytics and posted as an UploadState event on EventBus. The
 * nested factory supplies the two APIs, which WorkManager's default constructor call cannot pass
 * in.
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
import com.belvito.inspection.api.SurveyApi
import com.belvito.inspection.worker.ChildWorkerFactory
import com.belvito.inspection.repo.pojo.survey.QuestionInfo
import com.belvito.inspection.repo.pojo.survey.SurveyRequest
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import com.belvito.inspection.result.Result as ApiResult

class SubmitInspectionWorker(
    private val caseAPI: CaseAPI,
    private val surveyAPI: SurveyApi,
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    class SubmitInspectionWorkerFactory(
        private val caseAPI: CaseAPI,private val surveyAPI: SurveyApi
    ) : ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker =
            SubmitInspectionWorker(caseAPI, surveyAPI,appContext, params)
    }

    override suspend fun doWork(): Result {
        val caseID = inputData.getString("case_id")
        // If these keys are absent, the survey time defaults to 0 and the expected image count to
        // 1.
        val surveyTimeInMillis = inputData.getLong("survey_time_in_millis", 0)
        val expectedImgCount = inputData.getInt("expected_img_count", 1)
        // A missing internal id fails at once, with no analytics log or EventBus event, unlike the
        // failure below.
        val internalCaseId = inputData.getString("internal_case_id")?: return Result.failure()

        // Both lookups are keyed by the internal id, while the submit call below uses caseID.
        val caseObj = caseAPI.getSingleCaseOffline(internalCaseId)?.case
        val packagedSurvey = caseAPI.getCaseSurvey(internalCaseId)
        val questions = packagedSurvey?.questions
        val inspectionID = caseObj?.inspection?.id
        if(caseObj?.company?.name == "Acme Assurance Group" && questions != null){
            // this company gets extra questions for the vehicle category, inserted after the first three
            val vCategory = caseObj?.vehicle?.vehicle_category?.uppercase()
            // The upper-cased category selects the survey asset, and addAll at index 3 needs the
            // list to hold at least three questions already.
            val extraQuestions = surveyAPI.loadSurveyAsset(vCategory!!)
            (questions as MutableList<QuestionInfo>).addAll(3,extraQuestions.questions)
        }
        // A missing case id, inspection id or survey will not appear on a later attempt, so this fails for
        // good rather than retrying.
        if (caseID == null || inspectionID == null || questions == null) {
            AnalyticsLogger.logInspectionSubmissionFailed()
            EventBus.getDefault().post(UploadState.InspectionSuccess(UploadStatus.FAILED))
            return Result.failure()
        }

        // The request gets the same list that was mutated above, so any inserted questions are
        // sent too.
        val surveyRequest = SurveyRequest(surveyTimeInMillis, expectedImgCount, questions as ArrayList<QuestionInfo>)

        Timber.d("case : $caseID  internalCaseId : $internalCaseId  inspectionID : $inspectionID")

        // Only Failure is retried; Success completes, and any other result type fails permanently.
        return when (val result = caseAPI.submitInspection(caseID, inspectionID, surveyRequest)) {
            is ApiResult.Success -> {
                Timber.d("Inspection Success")
                // Both ids go into the output data so that work chained after this job can read
                // them.
                val outData = Data.Builder()
                    .putString("case_id", caseID)
                    .putString("internal_case_id",internalCaseId)
                    .build()
                AnalyticsLogger.logInspectionSubmissionSuccess()
                EventBus.getDefault().post(UploadState.InspectionSuccess(UploadStatus.SUCCESS))
                Result.success(outData)
            }
            is ApiResult.Failure -> {
                Timber.d("Inspection Error")
                AnalyticsLogger.logRetryingInspectionSubmission()
                // Subscribers see RETRY while WorkManager reschedules the job under its backoff
                // policy.
                EventBus.getDefault().post(UploadState.InspectionSuccess(UploadStatus.RETRY))
                Result.retry()
            }

            else -> {
                Timber.d("Inspection Else")
                AnalyticsLogger.logInspectionSubmissionFailed()
                EventBus.getDefault().post(UploadState.InspectionSuccess(UploadStatus.FAILED))
                Result.failure()
            }
        }
    }
}
