/*
 * Creates ElasticSearchService implementations through Retrofit, using Gson for bodies and the
 * shared client from ApiClientProvider, so every service built here has the same logging and
 * timeouts.
 */
package com.belvito.inspection.ui.customviews

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ElasticServiceFactory {

    companion object {
        /**
         * A new Retrofit is built on each call, and Retrofit rejects a baseUrl whose path does not
         * end in a slash.
         */
        private fun buildRetrofit(baseUrl: String) : Retrofit {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(ApiClientProvider.getHttpClient())
                .build()
        }

        fun createService(baseUrl: String) : ElasticSearchService{
            return buildRetrofit(baseUrl).create(ElasticSearchService::class.java)
        }
    }

}
