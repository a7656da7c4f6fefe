package com.belvito.inspection.repo.api

import androidx.lifecycle.LiveData
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import com.belvito.inspection.model.WorkManagerModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Class for orchestrating WorkManager operations
 * Uses WorkManagerModel to perform background tasks
 */
class WorkManagerAPI(private val workManagerModel: WorkManagerModel) {

    /**
     * Gets the WorkManagerModel instance
     */
    fun getWorkManagerModel(): WorkManagerModel {
        return workManagerModel
    }

    /**
     * Builds and enqueues the workers for a case.
     * Returns false when no worker beyond the create-case step could be built.
     */
    fun initializeCase(internalCaseID: String): Boolean {

        // Work info is fetched before the workers are set up
        val workInfoLiveData = workManagerModel.getWorkInfoLiveData(internalCaseID)
        observeWorkInfo(workInfoLiveData)

        // A null or blank server id sends the case down the first branch, where a create-case
        // worker heads the chain; any other value means the case is already on the server.
        val serverCaseId: String? = workManagerModel.getServerCaseId(internalCaseID)

        Timber.d("InitWorker")

        if (serverCaseId.isNullOrBlank()) {
            // Create Case Worker
            val createCaseWorker = workManagerModel.buildCreateCaseRequest(internalCaseID)

            // Record Payment Worker
            val caseDetails = workManagerModel.getPaymentEntity(internalCaseID)
            // Stays null when no case details are stored, and the payment step is then left out.
            val recordPaymentWorker = caseDetails?.let {
                workManagerModel.buildRecordPaymentRequest(
                    serverCaseId,
                    it.paymentMethod,
                    it.amount
                )
            }

            val survey = workManagerModel.getSurvey(internalCaseID)
            // Falls back to 0L when no survey time is stored.
            val surveyTimeInMillis = workManagerModel.getSurveyTimeMillis(internalCaseID) ?: 0L

            // Submit Inspection and Media Upload Workers, only if the survey has questions
            var submitInspectionWorker: OneTimeWorkRequest.Builder? = null
            var mediaUploadWorker: OneTimeWorkRequest.Builder? = null
            // Submit and upload workers are built only when the survey has at least one question;
            // otherwise both stay null and drop out of the chain.
            if (survey != null && survey.questions.isNotEmpty()) {
                val numOfUrl = workManagerModel.countUploadUrls(survey)
                // Submit Inspection Worker
                submitInspectionWorker = workManagerModel.buildSubmitInspectionRequest(
                    serverCaseId,
                    internalCaseID,
                    surveyTimeInMillis,
                    numOfUrl
                )

                // Media Upload Worker
                mediaUploadWorker = workManagerModel.buildMediaUploadRequest(serverCaseId)
            }

            // Enqueue the case chain: createCase -> recordPayment? -> submitInspection? -> mediaUpload?
            workManagerModel.enqueueCaseChain(
                internalCaseID,
                createCaseWorker,
                recordPaymentWorker,
                submitInspectionWorker,
                mediaUploadWorker
            )

            // The create-case worker is always built, so only the later steps count: with none of
            // them the case has left the local tables and the caller retries the media upload.
            val allWorkersNull = recordPaymentWorker == null && submitInspectionWorker == null && mediaUploadWorker == null
            // enqueueCaseChain has already been called by this point, so a false return still
            // comes after the workers were handed over.
            if (allWorkersNull) {
                Timber.d("Payment Worker is null, submitInspectionWorker is null and mediaUploadWorker is null")
                return false
            }
            return true
        } else {
            Timber.d("When case is present on the Server")

            // Record Payment Worker
            val caseDetails = workManagerModel.getPaymentEntity(internalCaseID)
            val recordPaymentWorker = caseDetails?.let {
                workManagerModel.buildRecordPaymentRequest(
                    serverCaseId,
                    it.paymentMethod,
                    it.amount
                )
            }

            val survey = workManagerModel.getSurvey(internalCaseID)
            val surveyTimeInMillis = workManagerModel.getSurveyTimeMillis(internalCaseID) ?: 0L

            // Initialize the workers as null
            var mediaUploadWorker: OneTimeWorkRequest.Builder? = null
            var submitInspectionWorker: OneTimeWorkRequest.Builder? = null


            if (survey != null && survey.questions.isNotEmpty()) {
                val numOfUrl = workManagerModel.countUploadUrls(survey)
                // Media Upload Worker (if survey exists with questions)
                mediaUploadWorker = workManagerModel.buildMediaUploadRequest(serverCaseId)


                // Submit Inspection Worker
                submitInspectionWorker = workManagerModel.buildSubmitInspectionRequest(
                    serverCaseId,
                    internalCaseID,
                    surveyTimeInMillis,
                    numOfUrl
                )

            }

            // Nothing is enqueued when no worker was built
            val atLeastOneWorker = recordPaymentWorker != null || submitInspectionWorker != null || mediaUploadWorker != null
            // This check runs before enqueueWorkChain, so a false return means nothing was
            // enqueued for the case.
            if(!atLeastOneWorker){
                Timber.d("Payment Worker is null, submitInspectionWorker is null and mediaUploadWorker is null")
                return false
            }

            // Enqueue the work chain: recordPayment? -> submitInspection? -> mediaUpload?
            workManagerModel.enqueueWorkChain(
                internalCaseID = internalCaseID,
                firstWorker = recordPaymentWorker,
                secondWorker = submitInspectionWorker,
                thirdWorker = mediaUploadWorker
            )
            return true
        }

    }

    /**
     * Retries the media upload on the IO dispatcher
     */
    suspend fun retryMediaUpload(workId: String) {
        // Runs on the IO dispatcher so a caller on the main thread is not blocked; the caller
        // suspends until the retry call returns.
        withContext(Dispatchers.IO) {
            workManagerModel.retryMediaUpload(workId)
        }
    }

    /**
     * Receives the work info of a case; currently does nothing with it.
     */
    private fun observeWorkInfo(workInfoLiveData: LiveData<List<WorkInfo>>) {
    }

    companion object {
    }
}
