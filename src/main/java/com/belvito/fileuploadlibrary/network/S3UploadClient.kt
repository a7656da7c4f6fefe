/*
 * Builds an S3UploadApi from a base URL over the shared HTTP client.
 */
package com.belvito.fileuploadlibrary.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object S3UploadClient {
    private fun createRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(HttpClientProvider.getClient()) // passes logging+timeouts
            .build()
    }

    fun createS3UploadApi(baseURL: String): S3UploadApi {
        return createRetrofit(baseURL).create(S3UploadApi::class.java)
    }
}
