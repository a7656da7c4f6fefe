/*
 * Holds a single OkHttpClient, built when the object is first used, and returns it from every
 * getHttpClient call. ElasticServiceFactory puts this client into each Retrofit instance it
 * builds, so those services share its logging and 20-second timeouts.
 */
package com.belvito.inspection.ui.customviews

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object ApiClientProvider {
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        this.level = HttpLoggingInterceptor.Level.BODY
        redactHeader("Authorization")
    }

    private val httpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()

    fun getHttpClient(): OkHttpClient {
        return httpClient
    }
}
