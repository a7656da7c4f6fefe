package com.belvito.inspection.api2

import com.belvito.inspection.pojo.CancelCasePojo
import com.belvito.inspection.pojo.RescheduleCasePojo
import com.belvito.inspection.pojo.ocrPojo.OCRFieldRequestPOJO
import com.belvito.inspection.pojo.ocrPojo.OcrPojo
import com.belvito.inspection.pojo.vehicleSearch.DataX
import com.belvito.inspection.pojo.vehicleSearch.DataYear
import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.UpdatePaymentRequest
import com.belvito.inspection.repo.pojo.cases.AllCasesData
import com.belvito.inspection.repo.pojo.cases.DeclineCaseData
import com.belvito.inspection.repo.pojo.cases.SingleCaseData
import com.belvito.inspection.repo.pojo.cases.UpdateCaseData
import com.belvito.inspection.repo.pojo.createcaserequest.CreateCaseRequest
import com.belvito.inspection.repo.pojo.survey.SurveyRequest
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Case API Service (Kotlin)
 *
 * All case/inspection-related API calls
 */
interface CaseApi {

    /**
     * Update Payment Status
     */
    @PUT("payments/status/update")
    fun updatePaymentStatus(
        @Header("Authorization") token: String,
        @Body request: UpdatePaymentRequest
    ): Deferred<Response<APIResponse<Void>>>

    /**
     * Get Case Details
     */
    @GET("cases/{case_id}/get")
    fun getCase(
        @Header("Authorization") token: String,
        @Path("case_id") caseId: String
    ): Deferred<Response<APIResponse<SingleCaseData>>>

    /**
     * Update Case
     */
    @PUT("cases/{case_id}/update")
    fun updateCase(
        @Header("Authorization") token: String,
        @Path("case_id") caseId: String,
        @Body request: UpdateCaseData
    ): Deferred<Response<APIResponse<SingleCaseData>>>

    /**
     * Create Case
     */
    @POST("cases/create")
    fun createCase(
        @Header("Authorization") token: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Body request: CreateCaseRequest
    ): Deferred<Response<APIResponse<SingleCaseData>>>

    /**
     * Accept Inspection
     */
    @POST("cases/{case_id}/inspections/{inspection_id}/accept")
    fun acceptInspection(
        @Header("Authorization") token: String,
        @Path("case_id") caseId: String,
        @Path("inspection_id") inspectionId: String
    ): Deferred<Response<APIResponse<SingleCaseData>>>

    /**
     * Cancel Case Request
     */
    @POST("cases/{case_id}/request/cancel")
    fun cancelCaseRequest(
        @Header("Authorization") token: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Path("case_id") caseId: String,
        @Body request: com.belvito.inspection.pojo.CancelCasePojo
    ): Deferred<Response<APIResponse<Void>>>

    /**
     * Reschedule Case Request
     */
    @PUT("cases/{case_id}/request/reschedule")
    fun rescheduleCaseRequest(
        @Header("Authorization") token: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Path("case_id") caseId: String,
        @Body request: com.belvito.inspection.pojo.RescheduleCasePojo
    ): Deferred<Response<APIResponse<Void>>>

    /**
     * Decline Inspection
     */
    @POST("cases/{case_id}/inspections/{inspection_id}/decline")
    fun declineInspection(
        @Header("Authorization") token: String,
        @Path("case_id") caseId: String,
        @Path("inspection_id") inspectionId: String,
        @Body request: DeclineCaseData
    ): Deferred<Response<APIResponse<SingleCaseData>>>

    /**
     * Submit Survey/Inspection
     */
    @POST("cases/{case_id}/inspections/{inspection_id}/submit")
    fun submitInspection(
        @Header("Authorization") token: String,
        @Path("case_id") caseId: String,
        @Path("inspection_id") inspectionId: String,
        @Body request: SurveyRequest
    ): Deferred<Response<APIResponse<Void>>>

    /**
     * Download Case Report
     */
    @Streaming
    @GET("cases/{case_id}/reports/download")
    fun getCaseReport(
        @Header("Authorization") token: String,
        @Header("Accept") accept: String = "application/pdf",
        @Header("RZ-CUID") cuid: String = "belvito-via",
        @Path("case_id") caseId: String
    ): Deferred<Response<ResponseBody>>

    /**
     * Get Vehicle Years
     */
    @GET("vehicles/years")
    fun getVehicleYear(
        @Header("Authorization") token: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Query("make") make: String,
        @Query("model") model: String,
        @Query("category") category: String
    ): Deferred<Response<APIResponse<DataYear>>>

    /**
     * Get Vehicle Variants
     */
    @GET("vehicles/variants")
    fun getVehicleVariant(
        @Header("Authorization") token: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Query("make") make: String,
        @Query("model") model: String,
        @Query("category") category: String,
        @Query("year") year: String
    ): Deferred<Response<APIResponse<DataX>>>

    /**
     * Upload OCR Image (Dynamic URL)
     */
    @Multipart
    @POST
    fun uploadOcrImage(
        @Url url: String,
        @Part part: MultipartBody.Part
    ): Deferred<Response<OcrPojo>>

    /**
     * Extract OCR Fields (Dynamic URL)
     */
    @POST
    fun extractOcrFields(
        @Url url: String,
        @Body request: OCRFieldRequestPOJO
    ): Deferred<Response<OcrPojo>>

    /**
     * Get Case Payment Link
     */
    @GET("cases/{case_id}/payments/link")
    fun getCasePaymentLink(
        @Header("Authorization") token: String,
        @Path("case_id") caseId: String
    ): Deferred<Response<APIResponse<Void>>>

    /**
     * Get All Cases
     */
    @GET("cases")
    fun getAllCases(
        @Header("Authorization") token: String,
        @Query("limit") limit: String
    ): Deferred<Response<APIResponse<AllCasesData>>>

}
