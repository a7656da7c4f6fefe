package com.belvito.inspection.api2

import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.VersionResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Version API Service (Kotlin)
 */
interface VersionApi {

    /**
     * Check App Version
     */
    @GET("utils/mobile/version/check")
    fun checkAppVersion(
        @Header("Authorization") token: String,
        @Query("version") version: String
    ): Deferred<Response<APIResponse<VersionResponse>>>
}
