package com.belvito.inspection.ui.login

import android.content.Context
import android.os.Looper
import androidx.room.Room
import com.belvito.inspection.MainApplication
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.fcm.MyFirebaseMessagingService
import com.belvito.inspection.api.SurveyApi
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.di.module.NetworkModule
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.OCRModel
import com.belvito.inspection.model.SurveyModel
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.model.WorkManagerModel
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.repo.room.AppDatabase
import com.google.firebase.FirebaseApp
import okhttp3.OkHttpClient
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The login view model wired as the app's graph wires it, with the calls it makes recorded. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val server = StubServer.start("stubs")
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    /** Bodies of the calls made, to see what reached the server. */
    val sent = ArrayList<String>()
    private val retrofit = NetworkModule().provideRetrofit(OkHttpClient.Builder().addInterceptor { chain ->
        sent.add(chain.request().url.encodedPath + " " + chain.request().body?.let { Buffer().also(it::writeTo).readUtf8() })
        chain.proceed(chain.request())
    }.build())
    val userAPI: UserAPI by lazy {
        FirebaseApp.initializeApp(app)
        val workManagerAPI = WorkManagerAPI(WorkManagerModel(db, app, prefs))
        UserAPI(UserRepository(retrofit, prefs),
            CaseAPI(CaseModel(retrofit, db, app, prefs), OCRModel(retrofit, app), workManagerAPI),
            SurveyApi(SurveyModel(retrofit, db, prefs, app), workManagerAPI), prefs)
    }
    private val viewModel by lazy { LoginViewModel(userAPI) }
    private val effects = ArrayList<LoginViewEffect>()

    @After
    fun stop() {
        db.close()
        server.stop()
    }

    private fun state() = viewModel.stateLiveData.value!!

    /** Runs the main looper until the view model has finished its call. */
    private fun settle() {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (state().isLoading && System.currentTimeMillis() < deadline)
    }

    @Test
    fun pushTokenRenewedByTheMessagingServiceGoesWithTheNextLogin() {
        viewModel.screenEvents.observeForever { effects.add(it) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-2")
        viewModel.handleEvent(LoginEvent.ToggleRoleEvent)
        viewModel.handleEvent(LoginEvent.EmailLoginButtonEvent("ravi@inspection.example", "ravi-pass-1", "inspector"))
        settle()
        assertTrue(effects.last().loginSuccess)
        assertTrue(sent.first(), sent.first().contains("\"fcm_id\":\"fcm-token-2\""))
    }
}
