package com.belvito.inspection.api2

import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.RefreshedAccessToken
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * Token Refresh API Service (Kotlin)
 */
interface TokenApi {

    /**
     * Refresh Access Token
     */
    @GET("/api/v1.0/users/accesstoken")
    fun refreshAccessToken(
        @Header("Authorization") token: String
    ): Deferred<Response<APIResponse<RefreshedAccessToken>>>
}
