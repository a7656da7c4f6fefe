/*
 * Builds one OkHttpClient, which both Retrofit clients share, that logs full requests and
 * responses and allows 120 seconds each to connect, read and write.
 */
package com.belvito.fileuploadlibrary.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientProvider {
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // BODY level logs headers as well as bodies.
        level = HttpLoggingInterceptor.Level.BODY
        // Keep bearer tokens out of the logs
        redactHeader("Authorization")
    }

    private val client = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(120, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .build()

    fun getClient(): OkHttpClient = client
}
