/*
 * Builds an UploadTypesApi against a given base URL; each call makes a new Retrofit over the
 * shared OkHttpClient.
 */
package com.belvito.fileuploadlibrary.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object UploadTypesClient {

    private fun createRetrofit(baseUrl: String): Retrofit {
        // Retrofit rejects a base URL whose path does not end in a slash, and the relative
        // endpoint path is joined onto it.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(HttpClientProvider.getClient()) // passes logging+timeouts
            .build()
    }
    fun createUploadTypesApi(baseURL: String): UploadTypesApi {
        return createRetrofit(baseURL).create(UploadTypesApi::class.java)
    }
}
