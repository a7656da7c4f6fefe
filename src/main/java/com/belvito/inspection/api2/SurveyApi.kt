package com.belvito.inspection.api2

import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.survey.SurveyData
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Survey API Service (Kotlin)
 */
interface SurveyApi {

    /**
     * Get Surveys
     */
    @GET("surveys/list")
    fun getSurveys(
        @QueryMap params: Map<String, String?>
    ): Deferred<Response<APIResponse<SurveyData>>>
}
