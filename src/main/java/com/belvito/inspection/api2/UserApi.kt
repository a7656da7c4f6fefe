package com.belvito.inspection.api2

import com.belvito.inspection.pojo.userCompany.UserMapToCompanyPOJO
import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.belvito.inspection.repo.pojo.InspectionData
import com.belvito.inspection.repo.pojo.LoginData
import com.belvito.inspection.repo.pojo.OTPLoginRequest
import com.belvito.inspection.repo.pojo.SubmitOTPRequest
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * User API Service - All user-related endpoints (Kotlin)
 */
interface UserApi {

    /**
     * Login with Email
     */
    @POST("users/login")
    fun loginWithEmail(
        @Body loginRequest: EmailLoginRequest
    ): Deferred<Response<APIResponse<LoginData>>>

    /**
     * Login with OTP
     */
    @POST("users/login")
    fun loginWithOtp(
        @Body loginRequest: OTPLoginRequest
    ): Deferred<Response<APIResponse<LoginData>>>

    /**
     * Submit OTP
     */
    @POST("users/otp")
    fun submitOtp(
        @Body otpRequest: SubmitOTPRequest
    ): Deferred<Response<APIResponse<LoginData>>>

    /**
     * Get User
     */
    @GET("users/{user_id}/get")
    fun getUser(
        @Path("user_id") userId: String,
        @Header("Authorization") token: String
    ): Deferred<Response<APIResponse<UserMapToCompanyPOJO>>>

    /**
     * Get Inspection History
     */
    @GET("users/{inspector_id}/inspections")
    fun getInspectionHistory(
        @Header("Authorization") token: String,
        @Path("inspector_id") inspectorId: String?,
        @Query("limit") limit: String = "200"
    ): Deferred<Response<APIResponse<InspectionData>>>
}
