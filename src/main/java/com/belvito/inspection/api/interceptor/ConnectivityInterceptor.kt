package com.belvito.inspection.api.interceptor

import com.belvito.inspection.pojo.ErrorResponse
import com.belvito.inspection.utils.ConnectivityHelper
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Interceptor to check Network Availability and Handle API Errors.
 */
class ConnectivityInterceptor(
    private val connectivityHelper: ConnectivityHelper
) : Interceptor {

    /**
     * Never lets a failure escape as an exception: offline gives 503, a non-2xx reply keeps its
     * code with the server's message, and any thrown error gives 600. Every synthetic response has
     * an empty body.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // 1. Check Local Connectivity
        if (!connectivityHelper.isNetworkAvailable()) {
            // Answers before any network call, so offline requests never reach the server.
            return Response.Builder()
                .code(503)
                .message("No Internet Available")
                .networkResponse(null)
                .body("".toResponseBody())
                .protocol(Protocol.HTTP_1_0)
                .request(chain.request())
                .build()
        }

        // 2. Proceed with request logic and capture response to check for errors
        try {
            val response = chain.proceed(chain.request())

            if (response.isSuccessful) {
                return response
            }

            // 3. Handle API Errors
            val responseBody = response.body
            // string() consumes the body, so the rebuilt response carries the error text only in
            // its message.
            val rawJson = responseBody?.string()

            var message = "Unknown error"
            try {
                // Parse error message from JSON
                val gson = Gson()
                // A null or unparsable body throws here and leaves "Unknown error".
                val parsedMessage = gson.fromJson(rawJson, ErrorResponse::class.java).message
                if (parsedMessage != null) {
                    message = parsedMessage
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Return new response with the parsed message and original code
            return Response.Builder()
                .code(response.code)
                .message(message)
                .networkResponse(null)
                .body("".toResponseBody())
                .protocol(Protocol.HTTP_1_0)
                .request(chain.request())
                .build()

        } catch (e: Exception) {
            // Any failure while proceeding is reported as a socket failure
            return Response.Builder()
                .code(600)
                .message("socket failure")
                .networkResponse(null)
                .body("".toResponseBody())
                .protocol(Protocol.HTTP_1_0)
                .request(chain.request())
                .build()
        }
    }
}
