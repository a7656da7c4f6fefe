/*
 * Builds one OkHttpClient on first access of the object and returns that same instance on every
 * call, with full body logging and 20-second connect, read and write timeouts.
 */
package com.belvito.inspection.ui.customviews

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * A singleton object responsible for holding and providing a shared instance of the OkHttpClient.
 */
object ApiClientHolder {
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        this.level = HttpLoggingInterceptor.Level.BODY
        // Logged headers show Authorization masked, while bodies are printed in full.
        redactHeader("Authorization")
    }

    private val httpClient: OkHttpClient= OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()

    fun getHttpClient(): OkHttpClient {
        return httpClient
    }
}
