/*
 * Wraps case operations on the local database, the server and background work in suspend functions
 * that return Result.Success or Result.Failure around screen-specific result objects. Most methods
 * switch to Dispatchers.IO, call caseModel or ocrModel, check isSuccessful on the response and map
 * it to a success flag plus a message. Each case has a local id and may also have a server id:
 * updateCaseData records the link, and sendPaymentLink and saveCaseEdits look up the server id
 * before contacting the server. Cases and payments made offline are saved locally first, and their
 * local id is then passed to workManagerAPI.initializeCase. getAllCases falls back to database
 * rows whenever the server call fails or throws.
 */
package com.belvito.inspection.api

import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.OCRModel
import com.belvito.inspection.pojo.CancelCasePojo
import com.belvito.inspection.pojo.RescheduleCasePojo
import com.belvito.inspection.pojo.ocrPojo.OcrPojo
import com.belvito.inspection.pojo.vehicleSearch.DataX
import com.belvito.inspection.pojo.vehicleSearch.DataYear
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.UpdatePaymentRequest
import com.belvito.inspection.repo.pojo.cases.AllCasesData
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.cases.SingleCaseData
import com.belvito.inspection.repo.pojo.cases.UpdateCaseData
import com.belvito.inspection.repo.pojo.createcaserequest.CreateCaseRequest
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.pojo.survey.SurveyRequest
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.casedetails.CaseDetailsResult
import com.belvito.inspection.ui.casedetails.SavingEditsError
import com.belvito.inspection.ui.createcase.CreateCaseResult
import com.belvito.inspection.ui.history.InspectionCaseEvent
import com.belvito.inspection.ui.home.HomeResult
import com.belvito.inspection.ui.payment.PaymentResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * This class interacts with the caseModel, ocrModel and workManagerAPI to perform operations related to a case.
 *
 * It invokes the relevant methods defined in Model classes and performs the tasks on IO thread. In addition to
 * this, it also defines data manipulation and mapping functions to cast the data as a type of class and to get specific
 * output.
 * @property caseModel The model class that handles all operations that deal with case manipulation.
 * @property ocrModel The model class that handles OCR operations.
 */

class CaseAPI(
        private val caseModel: CaseModel,
        private val ocrModel: OCRModel,
        private val workManagerAPI: WorkManagerAPI
) {


    companion object {}

    /**
     * value is the lowercase string placed in UpdatePaymentRequest; in this class only CUSTOMER is
     * used, by updateCasePayment.
     */
    enum class PaymentPayer(val value: String) {
        BILLING("billing"),
        CUSTOMER("customer"),
        REQUESTER("requester")

    }

    // get all cases with pagination
    suspend fun getAllCases(page: String = "15"): Result<HomeResult.GetAllCasesResult> = withContext(Dispatchers.IO) {
        // The page string, "15" by default, goes unchanged to getAllCasesFromServer. On success
        // the cases are synced into the database and the list returned is read back from the
        // database, not taken from the response body.
        try {
            val response = caseModel.getAllCasesFromServer(page)
            Timber.d("All cases are $response")
            if (response != null) {
                if (response.isSuccessful()) {
                    val list: APIResponse<AllCasesData>? = response.body()
                    // A successful response with a null body or null data throws here, so the
                    // catch below returns the database rows instead.
                    val casesData = list?.data ?: throw NullPointerException()

                    // Only this path fills the second field of GetAllCasesResult with the value
                    // returned by syncCases. Every other path passes null.
                    val extractSet = caseModel.syncCases(casesData)

                    val dbList = caseModel.getAllCasesFromDb()
                    Result.Success(HomeResult.GetAllCasesResult(dbList, extractSet, null))
                } else {
                    // load all cases from db and return
                    val dbList = caseModel.getAllCasesFromDb()
                    // On an HTTP error, any stored rows still give a Success, with the response
                    // message in the third field so the caller can show it next to the cached
                    // list.
                    if (dbList.isNotEmpty()) {
                        Result.Success(HomeResult.GetAllCasesResult(dbList, null, response.message()))
                    } else {
                        // Only when the database is empty is the status code looked at: 503
                        // becomes "No Internet", and any other code carries the error body's
                        // string form.
                        if (response.code() != 503) {
                            Result.Failure(HomeResult.GetAllCasesResult(null, null, "${response.errorBody()}"))
                        } else {
                            Result.Failure(HomeResult.GetAllCasesResult(null, null, "No Internet"))
                        }
                    }
                }
            } else {
                // A null response is sent through the same catch as a thrown exception.
                throw NullPointerException()
            }
        } catch (ex: Exception) {
            // Any exception from the server call, syncCases or the throws above ends up here. The
            // result is Success with ex.message when rows exist, and Failure with ex.toString()
            // when none do.
            Timber.d("Exception is $ex")
            val dbList = caseModel.getAllCasesFromDb()
            if (dbList.isNotEmpty()) {
                Result.Success(HomeResult.GetAllCasesResult(dbList, null, ex.message))
            } else {
                Result.Failure(HomeResult.GetAllCasesResult(null, null, ex.toString()))
            }
        }
    }

    // read case data
    suspend fun getSingleCaseOffline(caseId: String): SingleCaseData? = withContext(Dispatchers.IO) {
        // Reads only the local database. The result is null when no entry exists for caseId.
        val case = caseModel.getCase(caseId)
        if (case != null) SingleCaseData(case) else null
    }

    /**
     * Nothing is written to the database here. A successful response with an empty body still
     * gives Success, with null data and the flag set to true.
     */
    suspend fun getSingleCaseOnline(caseId: String): Result<CaseDetailsResult.CaseDetailResult> = withContext(Dispatchers.IO){
        try {
            val singleCase = caseModel.getSingleCaseFromServer(caseId)
            if (singleCase.isSuccessful()) {
                val data: SingleCaseData? = singleCase.body()?.data
                Result.Success(CaseDetailsResult.CaseDetailResult(data, true, null))
            } else {
                Result.Failure(CaseDetailsResult.CaseDetailResult(null, false, "${singleCase.errorBody()}"))
            }
        } catch (ex: Exception) {
            Result.Failure(CaseDetailsResult.CaseDetailResult(null, false, ex.message))
        }
    }


    // get time stored for the case
    suspend fun getCaseTime(caseId: String): Double? = withContext(Dispatchers.IO) {
        // The value is whatever updateTimeForSurvey last stored, in milliseconds, or null.
        caseModel.getSurveyTime(caseId)
    }

    // send payment link to customer
    suspend fun sendPaymentLink(caseId: String): Result<PaymentResult.SendPaymentLinkResult> = withContext(Dispatchers.IO) {
        // The local id must first map to a server id. If it does not, a Failure is returned and no
        // network call is made. Exceptions from sendPaymentLink are not caught and reach the
        // caller.
        val serverCaseId = caseModel.getServerCaseId(caseId) ?: return@withContext Result.Failure(
                PaymentResult.SendPaymentLinkResult(
                        false,
                        "case is not synced yet. Please try after some time."
                )
        )
        val res = caseModel.sendPaymentLink(serverCaseId)

        if (res.isSuccessful()) Result.Success(PaymentResult.SendPaymentLinkResult(true, null))
        else Result.Failure(PaymentResult.SendPaymentLinkResult(false, res.message()))
    }
    // decline case
    suspend fun declineCase(caseId: String, declineReason: String, declineReasonCode: String): Result<HomeResult.HasDeclinedCase> = withContext(Dispatchers.IO) {
        // caseId goes straight to the model, with no server-id lookup as in sendPaymentLink. The
        // failure message is the HTTP reason phrase.
        val res = caseModel.declineCase(caseId, declineReason, declineReasonCode)

        if (res.isSuccessful()) Result.Success(HomeResult.HasDeclinedCase(true, null))
        else Result.Failure(HomeResult.HasDeclinedCase(false, res.message()))
    }
    // Flush case tables within threads
    suspend fun flushCaseEntities(): Int = withContext(Dispatchers.IO) {
        // This and the three flush methods below return the Int from the matching caseModel delete
        // call unchanged.
        caseModel.deleteAllCases()
    }

    // Flush offline case tables within threads
    suspend fun flushOfflineCaseEntities(): Int = withContext(Dispatchers.IO) {
        caseModel.deleteAllOfflineCases()
    }

    // Flush payment tables within threads
    suspend fun flushPaymentEntity(): Int = withContext(Dispatchers.IO) {
        caseModel.deleteAllPayments()
    }

    // Flush case mapper entities within threads
    suspend fun flushCaseIDMapper(): Int = withContext(Dispatchers.IO) {
        caseModel.deleteAllCaseIdMappings()
    }

    // save response survey
    suspend fun saveUpdatedResponse(caseId: String, data: Survey) = withContext(Dispatchers.IO){
        // Stores the survey locally only; no request is sent.
        caseModel.updateCaseSurvey(caseId, data)
    }

    // save time spent on the case survey
    suspend fun updateTimeForSurvey(caseId: String, timeInMillis: Double) = withContext(Dispatchers.IO) {
        // The value is stored as given. The log divides by 1000, so 90000.0 prints as 90.0 sec.
        caseModel.updateSurveyTime(caseId, timeInMillis)
        Timber.d("Total time spent on Case ID $caseId is ${timeInMillis/1000} sec")
    }

    // get case survey
    suspend fun getCaseSurvey(caseId: String): Survey? = withContext(Dispatchers.IO) {
        caseModel.getCaseSurvey(caseId)
    }
    /**
     * Walks each section's questions and maps each prompt to its response URL list, skipping null
     * or empty lists. For example, prompts A with [u1] and B with [] give {A=[u1]}. A prompt
     * repeated in a later section overwrites the earlier entry. This runs on the caller's thread.
     */
    fun buildResponseUrlMap(caseData: Survey): HashMap<String, List<Any>> {
        val imageMapping = HashMap<String, List<Any>>()

        for(section in caseData.questions){
            for(subSection in section.questions){
                val url = subSection.response.url

                url?.let {
                    if(url.isNotEmpty()){
                        //checks if there's at least 1 url
                        imageMapping.put(subSection.prompt, url)
                    }
                }
            }
        }
        return imageMapping
    }

    // set inspection status
    suspend fun updateCaseStatus(caseId: String, event: InspectionCaseEvent) = withContext(Dispatchers.IO) {
        // Read, modify, write: the stored case gets event.value as its status and is written back.
        // When no case exists, nothing is written.
        val case = caseModel.getCase(caseId)
        case?.status = event.value
        case?.let {
            caseModel.updateCaseEntry(caseId, it)
        }
    }

    // accept case
    suspend fun acceptCase(caseId: String, userId: String): Result<HomeResult.HasAcceptedCase> = withContext(Dispatchers.IO) {
        // The Failure carries the HTTP reason phrase; the body is not read.
        val acceptRes = caseModel.acceptCase(caseId, userId)
        if(acceptRes.isSuccessful()){
            Result.Success(HomeResult.HasAcceptedCase(true, null))
        }else{
            Result.Failure(HomeResult.HasAcceptedCase(false, acceptRes.message()))
        }
    }

    // cancel insepction case
    suspend fun cancelCaseRequest(caseId: String, data: CancelCasePojo) = withContext(Dispatchers.IO) {
        // This method and rescheduleCase return the model's result unchanged, without mapping it
        // into a Result.
        caseModel.cancelCase(caseId, data)
    }

    // reschedule inspection case
    suspend fun rescheduleCase(caseId: String, data: RescheduleCasePojo) = withContext(Dispatchers.IO) {
        caseModel.rescheduleCase(caseId, data)
    }

    // update specific case
    suspend fun updateCaseData(caseId: String, caseElement: Case) = withContext(Dispatchers.IO){
        // The entry is saved under the local id first. If the case carries a server case_id, the
        // two ids are then linked so that later getServerCaseId calls can resolve it.
        caseModel.updateCaseEntry(caseId, caseElement)
        val serverCaseId = caseElement.case_id
        serverCaseId?.let {
            caseModel.linkCaseIds(caseId, serverCaseId)
        }
    }

    // get OCR Information
    suspend fun getOCRFields(imagePath: String): OcrPojo {
        // A failed request or a null body both give an empty OcrPojo, so callers see no difference
        // between a failure and an empty result. No dispatcher switch is made.
        val ocrData = ocrModel.getOCRInformation(imagePath)
        return if (ocrData.isSuccessful()) {
            Timber.d("OCR Request successful")
            ocrData.body() ?: OcrPojo()
        } else {
            Timber.d("Request failed ${ocrData.errorBody()} with code ${ocrData.code()}")
            OcrPojo()
        }
    }
    suspend fun getTextFieldsFromDetectedText(identityText: String): OcrPojo {
        // Same shape as getOCRFields, but the text goes to scanIdentity. The default OcrPojo is
        // kept unless a non-null body arrives.
        val ocrData = ocrModel.scanIdentity(identityText)
        var ocrPojo = OcrPojo()
        if (ocrData.isSuccessful()) {
            ocrPojo = (ocrData.body()) ?: ocrPojo
        } else {
            Timber.d("Request failed because ${ocrData.errorBody()} with code ${ocrData.code()}")
        }
        return ocrPojo
    }

    /**
     * Collects the variant names from the response. An empty list gives Failure even after a
     * successful request, so a reply with zero variants looks the same as an error.
     */
    suspend fun getVehicleVariant(make: String,
        model:String,
        category:String,
        year:String
    ): Result<List<String>>{
        val list: ArrayList<String> = ArrayList()
        val vehicleDetails = caseModel.fetchVehicleDetails(make,model,category,year)

        // A null body, data or variants leaves the list empty, which again leads to Failure below.
        if (vehicleDetails.isSuccessful()) {
            val data: APIResponse<DataX>? = vehicleDetails.body()
            data?.data?.variants?.forEach {
                list.add(it.variant)
            }
        } else {
            Timber.d("${vehicleDetails.code()}: Error ${vehicleDetails.errorBody()}")
        }
        return if (list.isNotEmpty()){
            Result.Success(list)
        }else{
            Result.Failure(list)
        }

    }

    /**
     * Same pattern as getVehicleVariant but for years. The strings are copied as-is, and an empty
     * list gives Failure.
     */
    suspend fun getVehicleYear(make: String,
        model:String,
        category:String
    ): Result<List<String>>{
        val list: ArrayList<String> = ArrayList()
        val vehicleYears = caseModel.fetchVehicleYears(
            make,
            model,
            category
        )
        if (vehicleYears.isSuccessful()) {
            val data: APIResponse<DataYear>? = vehicleYears.body()
            data?.data?.years?.forEach {
                list.add(it)
            }
        } else {
            Timber.d("${vehicleYears.code()}: Error ${vehicleYears.errorBody()}")
        }

        return if (list.isNotEmpty()){
            Result.Success(list)
        }else{
            Result.Failure(list)
        }

    }

    // create case on server
    suspend fun createCase(createCaseRequest: CreateCaseRequest): Result<CreateCaseResult.CaseCreationResult> {
        // Runs on the caller's dispatcher, since there is no withContext here, unlike most
        // methods. A thrown exception is reported as code 503, with "Unknown error" when the
        // exception has no message.
        Timber.d("CASE CREATED WITH JSON >> $createCaseRequest")
        try {

            val response = caseModel.createCase(createCaseRequest)
            if(response.isSuccessful()){
                val caseResponse = response.body()?.data?.case
                Timber.d("case created $response")
                // The response code goes in the result, and the case taken from the body may be
                // null even on success.
                return Result.Success(CreateCaseResult.CaseCreationResult(response.code(), true, caseResponse,""))
            }else{
                val message = response.message()
                Timber.d("case Creating failed with error $message")
                return Result.Failure(CreateCaseResult.CaseCreationResult(response.code(), false, null, message))
            }
        }catch(ex:Exception){
            return Result.Failure(CreateCaseResult.CaseCreationResult(503, false, null, ex.message.let{ it }?:"Unknown error"))
        }

    }
    // save a case created offline and hand it to the background chain
    suspend fun createCaseOffline(createCaseRequest: CreateCaseRequest): String = withContext(Dispatchers.IO) {
        // The request is saved first so that a local id exists before background work is scheduled
        // for it. That local id is what the method returns.
        val internalCaseId = caseModel.saveOfflineCase(createCaseRequest)
        workManagerAPI.initializeCase(internalCaseId)
        internalCaseId
    }
    /**
     * Returns the stored request for an offline-created case, or null.
     */
    suspend fun getOfflineCaseFromDb(caseId: String): CreateCaseRequest? = withContext(Dispatchers.IO){
        caseModel.getCreateRequest(caseId)
    }
    /**
     * Returns null while the case has no link to a server id, which is the condition that
     * sendPaymentLink and saveCaseEdits check for.
     */
    suspend fun getServerCaseId(caseId: String): String? = withContext(Dispatchers.IO) {
        caseModel.getServerCaseId(caseId)
    }

    // save inspection
    suspend fun submitInspection(
        caseId: String,
        inspectionId: String,
        surveyRequest: SurveyRequest
    ): Result<CreateCaseResult.InspectionSubmitResult> = withContext(Dispatchers.IO){

        // Both the local caseId and inspectionId go to the model unchanged.
        val response = caseModel.submitInspection(caseId, inspectionId, surveyRequest)
        if(response.isSuccessful()) {
            Result.Success(CreateCaseResult.InspectionSubmitResult(true, null))
        }else if(response.code() == 409){
            // HTTP 409 is treated as a successful submission
            Result.Success(CreateCaseResult.InspectionSubmitResult(true, null))
        }
        else{
            AnalyticsLogger.instance.logInspectionSubmission("Error code: ${response.code()} Error message: ${response.message()}")
            // Reading errorBody().string() consumes the body, so it can only be read once. An
            // analytics event with the code and reason phrase is logged first.
            Result.Failure(CreateCaseResult.InspectionSubmitResult(false, response.errorBody()?.string()))
        }
    }

    // record case payment
    suspend fun updateCasePayment(caseId: String, amount:Float, paymentMode: String): Result<PaymentResult.RecordPaymentResult> {
        // The payer is always CUSTOMER. The request is built before the switch to the IO
        // dispatcher.
        val data = UpdatePaymentRequest(caseId, amount, paymentMode, PaymentPayer.CUSTOMER.value, true)
        return withContext(Dispatchers.IO) {
            val updatePaymentResponse = caseModel.updateCasePayment(data)
            if(updatePaymentResponse.isSuccessful()){
                Result.Success(PaymentResult.RecordPaymentResult(true, null))
            }else{
                // An analytics event is logged before the Failure is returned, so every rejected
                // payment is recorded.
                AnalyticsLogger.instance.logRetryingPaymentSubmissionError("Error code: ${updatePaymentResponse.code()}  Error message: ${updatePaymentResponse.message()}")
                Result.Failure(PaymentResult.RecordPaymentResult(false, "${updatePaymentResponse.errorBody()}"))
            }
        }

    }
    // Delete entry from offline case tables within threads
    suspend fun deleteEntryFromOfflineCase(caseId: String) = withContext(Dispatchers.IO) {
        // Removes only the offline-case row; any payment or id mapping is left in place.
        caseModel.deleteOfflineCase(caseId)
    }
    // Flush and delete payment tables within threads
    suspend fun deletePaymentEntryDb(caseId: String) = withContext(Dispatchers.IO) {
        // The given id is resolved through getInternalCaseId, and the payment is deleted under the
        // resolved id. Nothing is deleted when no mapping is found.
        val case = caseModel.getInternalCaseId(caseId)
        if (case != null) {
            caseModel.deletePayment(case)
        }
    }
    // Flush and delete the case itself
    suspend fun deleteCaseEntityAndMap(caseId: String) = withContext(Dispatchers.IO) {
        Timber.d("in delete case entity 3")
        // Removes the case through caseModel.deleteCase. Offline rows and payments are cleared by
        // the separate methods above.
        caseModel.deleteCase(caseId)
    }
    // Flush and delete single offline case
    suspend fun removeSingleCase(caseId: String) = withContext(Dispatchers.IO) {
        // Deletes the case entry through caseModel.deleteCaseEntry rather than deleteCase.
        caseModel.deleteCaseEntry(caseId)
    }
    // save payment to db during offline
    suspend fun updateCasePaymentOffline(
        caseId: String, amount: Float, paymentMode: String
    ): Result<PaymentResult.RecordPaymentResult> = withContext(Dispatchers.IO) {
        // The payment is saved and the case is marked INSPECTION_SUBMITTED before it is handed to
        // initializeCase. Success is returned without any server check.
        caseModel.savePayment(caseId, amount, paymentMode)
        updateCaseStatus(caseId, InspectionCaseEvent.INSPECTION_SUBMITTED)
        workManagerAPI.initializeCase(caseId)
        Result.Success(PaymentResult.RecordPaymentResult(true, null))
    }

    //Text Detection and On-Device/Offline facility
    suspend fun detectText(
        imagePath: String
    ): Task<FirebaseVisionText> {

        // Recognition runs on the device. The Task is returned without waiting for it, so the
        // caller must attach listeners or await it to get the text.
        val image: FirebaseVisionImage? = caseModel.createVisionImage(imagePath)
        val textDetector: FirebaseVisionTextRecognizer = caseModel.getOnDeviceTextRecognizer()

        return textDetector.processImage(image!!)
    }

    //Case Details

    // update case information after edits
    suspend fun saveCaseEdits(caseId: String, data: UpdateCaseData): Result<CaseDetailsResult.CaseDetailsViewSaveEditsResult> = withContext(Dispatchers.IO) {
        // An unmapped or empty server id gives a Failure asking the user to contact the admin, and
        // no request is sent.
        val serverCaseId = caseModel.getServerCaseId(caseId)
        if(serverCaseId.isNullOrEmpty()){
            val saveEditsError = SavingEditsError(true,"Updation failed, please contact Admin")
            Result.Failure(CaseDetailsResult.CaseDetailsViewSaveEditsResult(null, false, saveEditsError))
        }else{
            val response = caseModel.updateCase(serverCaseId, data)
            if(response.isSuccessful()){
                val apiResponse = response.body()
                val singleCase = apiResponse?.data
                val case = singleCase?.case
                // The case returned by the server is written to the local entry; nothing is written
                // when the body or its data is null.
                case?.let { caseModel.updateCaseEntry(caseId, it) }
                // The success result carries the response data and a default SavingEditsError.
                Result.Success(CaseDetailsResult.CaseDetailsViewSaveEditsResult(apiResponse?.data, true, SavingEditsError()))
            }else{
                // On rejection, the reason phrase is shown through SavingEditsError and the local
                // entry is left unchanged.
                val saveEditsError = SavingEditsError(true, response.message())
                Result.Failure(CaseDetailsResult.CaseDetailsViewSaveEditsResult(null, false, saveEditsError))
            }
        }
    }
}
