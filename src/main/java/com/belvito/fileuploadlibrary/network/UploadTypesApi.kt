/*
 * Declares the request that asks the server for signed upload URLs for a case's prompts.
 */
package com.belvito.fileuploadlibrary.network

import com.belvito.fileuploadlibrary.fileuploadresponse.GetSignedURLResponse
import com.belvito.fileuploadlibrary.model.ListOfPromptsPOJO

import java.util.ArrayList

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface UploadTypesApi {
    /**
     * The path resolves against the base URL. The Authorization value is sent as passed, and the
     * prompt list goes out as Gson JSON.
     */
    @POST("cases/{case_id}/files")
     fun requestSignedUrls(
         @Header("Authorization") authorizationHeader: String,
         @Path("case_id") caseId: String,
         @Body listOfPromptsPOJO: ArrayList<ListOfPromptsPOJO>
     ): Deferred<Response<GetSignedURLResponse>>

}
