package com.belvito.inspection.utils

import android.content.Context
import com.belvito.fileuploadlibrary.model.UploadState
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val posted = ArrayList<UploadState>()

    @Subscribe
    fun onUploadState(state: UploadState) {
        posted.add(state)
    }

    @Test
    fun unauthorizedWithoutRefreshTokenGivesUpAndPostsLogout() {
        val interceptor = AuthInterceptor(ConnectivityHelper(context, prefs))
        val request = Request.Builder().url("https://api.service.example/api/v1.0/cases")
            .header("Authorization", "old").build()
        val unauthorized = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
            .code(401).message("Unauthorized").build()
        EventBus.getDefault().register(this)
        try {
            assertNull(interceptor.authenticate(null, unauthorized))
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(listOf<UploadState>(UploadState.Idle), posted)
    }
}
