/*
 * Builds an ApiService for a given base URL, with Gson turning JSON responses into objects.
 */
package com.belvito.inspection.ui.customviews

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiServiceFactory {

    /**
     * Built like ElasticServiceFactory's service, on the shared OkHttp client.
     */
    fun create(baseUrl: String) : ApiService {
        // Each call builds a new Retrofit and service, and nothing is cached here.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(ApiClientProvider.getHttpClient())
            .build()
            .create(ApiService::class.java)
    }
}
