/*
 * Declares a PUT of a request body to a full presigned URL with caller-supplied headers, returned
 * as a Deferred to await.
 */
package com.belvito.fileuploadlibrary.network

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Url

interface S3UploadApi {
    @PUT
    fun uploadFile(
        @Url presignedUrl: String,
        @HeaderMap headers: Map<String, String>,
        @Body file: RequestBody
    ): Deferred<Response<Void>>
}
