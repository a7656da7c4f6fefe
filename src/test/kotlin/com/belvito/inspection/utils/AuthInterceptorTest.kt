/*
 * Logs in against the StubServer with a plain OkHttpClient, keeps the refresh token in the app's
 * preferences and expires the server's access tokens, so the next call with the old token gets a
 * 401. A client using AuthInterceptor as both interceptor and authenticator must then replay that
 * call with a new token stored in the same preferences. EventBus hands the UploadState values the
 * interceptor posts to onUploadState.
 */
package com.belvito.inspection.utils

import android.content.Context
import com.belvito.fileuploadlibrary.model.UploadState
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The access token is refreshed on a 401; a refused refresh posts the forced logout. */
@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    /**
     * Filled only between register and unregister; an empty list means nothing was posted.
     */
    private val posted = ArrayList<UploadState>()
    private lateinit var server: StubServer

    @Subscribe
    fun onUploadState(state: UploadState) {
        posted.add(state)
    }

    @Before
    fun start() {
        server = StubServer.start("stubs")
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        server.stop()
    }

    @Test
    fun unauthorizedCallIsReplayedWithARefreshedTokenUntilTheRefreshIsRefused() {
        val login = OkHttpClient().newCall(Request.Builder().url("https://api.service.example/api/v1.0/users/login")
            .post("""{"email":"ravi@inspection.example","password":"ravi-pass-1","role":"inspector"}"""
                .toRequestBody("application/json".toMediaType())).build()).execute()
        val session = JsonParser.parseString(login.body!!.string()).asJsonObject.getAsJsonObject("data")
        val staleToken = session.get("access_token").asString
        // commit writes synchronously, so the refresh token is stored before the first call.
        prefs.edit().putString("refresh_token", session.get("refresh_token").asString).commit()
        server.expireAccessTokens()

        val auth = AuthInterceptor(ConnectivityHelper(context, prefs))
        // OkHttp asks the authenticator for a new request only on a 401 response, which the
        // expired token produces.
        val client = OkHttpClient.Builder().addInterceptor(auth).authenticator(auth).build()
        val cases = Request.Builder().url("https://api.service.example/api/v1.0/cases?limit=15")
            .header("Authorization", staleToken).build()

        // The response's request is the last one OkHttp sent, so the header check below sees the
        // replayed call, not the original.
        val refreshed = client.newCall(cases).execute()
        assertEquals(200, refreshed.code)
        assertNotEquals(staleToken, prefs.getString("access_token", null))
        assertEquals(prefs.getString("access_token", null), refreshed.request.header("Authorization"))
        assertEquals(emptyList<UploadState>(), posted)

        // With this refresh token the refresh is expected to be refused, so the same stale request
        // now ends in 401 and exactly one Idle must be posted.
        prefs.edit().putString("refresh_token", "revoked").commit()
        assertEquals(401, client.newCall(cases).execute().code)
        assertEquals(listOf<UploadState>(UploadState.Idle), posted)
    }
}
