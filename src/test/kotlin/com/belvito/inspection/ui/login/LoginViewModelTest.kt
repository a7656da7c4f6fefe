package com.belvito.inspection.ui.login

import android.content.Context
import android.os.Looper
import androidx.room.Room
import com.belvito.inspection.MainApplication
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.SurveyApi
import com.belvito.inspection.api.UserAPI
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.OCRModel
import com.belvito.inspection.model.SurveyModel
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.model.WorkManagerModel
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.repo.room.AppDatabase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer
import java.time.Duration

/** The login view model wired as the app's graph wires it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class LoginViewModelTest {
    private val server = StubServer.start("stubs")
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val prefs = app.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    /** Bodies of the calls made, to see what reached the server. */
    val sent = ArrayList<String>()
    private val retrofit = Retrofit.Builder().baseUrl("https://api.service.example/api/v1.0/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            sent.add(chain.request().url.encodedPath + " " + chain.request().body?.let { Buffer().also(it::writeTo).readUtf8() })
            chain.proceed(chain.request())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory()).build()
    val userAPI: UserAPI by lazy {
        // SurveyModel reads Remote Config, which needs the default FirebaseApp (registered even
        // though its eager Crashlytics init throws without a build id) until the app's start sets it.
        if (FirebaseApp.getApps(app).isEmpty()) runCatching {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:123456789012:android:0123456789abcdef")
                .setProjectId("p").setApiKey("AIzaSy" + "A".repeat(33)).build())
        }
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
    fun phoneLoginWithTheServersOtpReachesHomeAfterAWrongOneIsRefused() {
        viewModel.screenEvents.observeForever { effects.add(it) }
        viewModel.handleEvent(LoginEvent.RequestOtpButtonEvent("9876543210", "91", "inspector", false))
        settle()
        assertEquals(LoginMethod.OTP, state().loginScreen)
        assertTrue(state().receivedOTP.hasReceivedOTP)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        assertEquals("00:55", state().receivedOTP.timer)
        assertFalse(state().receivedOTP.showResendOption)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(state().receivedOTP.showResendOption)

        viewModel.handleEvent(LoginEvent.RequestOtpButtonEvent("9876543210", "91", "inspector", true))
        settle()
        val otp = server.otpFor("91", "9876543210")
        val wrong = ((otp.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        viewModel.handleEvent(LoginEvent.SubmitOtpButtonEvent("9876543210", wrong, "91", "inspector"))
        settle()
        assertFalse(effects.last().loginSuccess)
        assertEquals(null, prefs.getString("access_token", null))

        viewModel.handleEvent(LoginEvent.SubmitOtpButtonEvent("9876543210", otp, "91", "inspector"))
        settle()
        assertTrue(effects.last().loginSuccess)
        assertTrue(prefs.getString("access_token", "")!!.isNotEmpty())
        assertEquals("Ravi Kumar", prefs.getString("name", null))
        assertTrue(prefs.contains("mapped_to_oicl"))
    }

    @Test
    fun badEmailIsRefusedBeforeAnyCallAndAGoodOneReachesHome() {
        viewModel.screenEvents.observeForever { effects.add(it) }
        viewModel.handleEvent(LoginEvent.ToggleRoleEvent)
        assertEquals(LoginMethod.EMAIL, state().loginScreen)
        viewModel.handleEvent(LoginEvent.EmailLoginButtonEvent("ravi@", "ravi-pass-1", "inspector"))
        settle()
        assertEquals(listOf(LoginViewEffect(popToast = "Invalid email id")), effects)
        assertEquals(emptyList<String>(), sent)

        viewModel.handleEvent(LoginEvent.EmailLoginButtonEvent("ravi@inspection.example", "ravi-pass-1", "inspector"))
        settle()
        assertTrue(effects.last().loginSuccess)
        assertTrue(prefs.getString("access_token", "")!!.isNotEmpty())
    }
}
