/*
 * Acts as an OkHttp interceptor and authenticator: requests pass through intercept unchanged, and
 * when a response is rejected OkHttp calls authenticate. authenticate swaps the refresh token
 * stored by ConnectivityHelper for a new access token and rebuilds the request with it. The
 * refresh call uses its own Retrofit client, so it never re-enters authenticate. Each path that
 * gives up posts UploadState.Idle on the default EventBus, except an IOException thrown after a
 * refresh token was read.
 */
package com.belvito.inspection.utils

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.belvito.fileuploadlibrary.model.UploadState
import com.belvito.inspection.api2.TokenApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class AuthInterceptor constructor(
    private val connectivityHelper: ConnectivityHelper
) : Interceptor, Authenticator {

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * Built with only a logging interceptor and no authenticator, so a rejected refresh call is
     * not itself retried through authenticate.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .build()


    val retrofit: Retrofit = Retrofit.Builder().baseUrl("https://api.service.example/api/v1.0/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory()).client(client)
            .build()

    val authRetro: TokenApi by lazy { retrofit.create(TokenApi::class.java) }


    @Throws(IOException::class)
    override fun authenticate(route: Route?, response: Response): Request? {
        var token: String? = null
        return try {
            // An absent or empty refresh token jumps to the IOException handler while token is
            // still null, so Idle is posted and null is returned.
            if (connectivityHelper.getRefreshToken().isNullOrEmpty()) throw IOException()
            token = connectivityHelper.getRefreshToken()
            // Exchange the refresh token for a new access token and replay the request with it
            runBlocking {
                val loginResponse = authRetro.refreshAccessToken(token!!)
                val res = loginResponse.await()
                if (res.isSuccessful) {
                    val accessToken = res.body()?.data?.access_token?.toString()
                    if (accessToken == null) {
                        EventBus.getDefault().post(UploadState.Idle)
                        return@runBlocking null
                    }
                    // The new token is saved before the replay request is built, and the
                    // Authorization header is replaced with the raw token value, with no scheme
                    // prefix added.
                    connectivityHelper.saveAccessToken(accessToken)
                    response.request.newBuilder()
                        .removeHeader("Authorization")
                        .addHeader("Authorization", accessToken)
                        .build()
                } else {
                    EventBus.getDefault().post(UploadState.Idle)
                    null
                }
            }
        } catch (ex: IOException) {
            // Only true when no refresh token was read, so an I/O failure during the refresh call
            // itself returns null without posting Idle.
            if (token == null)
                EventBus.getDefault().post(UploadState.Idle)

            null // Not retrying
        } catch (ex: NullPointerException) {
            EventBus.getDefault().post(UploadState.Idle)
            null
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        chain.request()?.let {
            return chain.proceed(it)
        }
        // Without a request, answer locally and ask for a new login
        EventBus.getDefault().post(UploadState.Idle)
        return Response.Builder()
            .code(702)
            .message("Please Login again")
            .networkResponse(null)
            .body("".toResponseBody())
            .protocol(Protocol.HTTP_1_0)
            .request(chain.request())
            .build()
    }


}
