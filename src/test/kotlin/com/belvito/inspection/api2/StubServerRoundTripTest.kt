package com.belvito.inspection.api2

import com.belvito.inspection.di.module.NetworkModule
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The app's Retrofit interfaces reach the stand-in server over https at the hosts the app names. */
@RunWith(RobolectricTestRunner::class)
class StubServerRoundTripTest {
    private lateinit var server: StubServer
    private val retrofit = NetworkModule().provideRetrofit(OkHttpClient())

    @Before
    fun start() {
        server = StubServer.start("stubs")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun surveyIsServedForTheCaseAndAnUnknownRefreshTokenIsRefused() = runBlocking {
        val params = mapOf("company_id" to "c-201", "company_name" to "Northwind General Insurance",
            "vehicle_category" to "4W", "case_type" to "preinspection")
        val surveys = retrofit.create(SurveyApi::class.java).getSurveys(params).await().body()!!.data!!
        assertEquals(1, surveys.count)
        val sections = surveys.surveys[0].survey.questions
        assertEquals(listOf("vehicle_details", "walk_around", "exterior", "inspector", "declaration"), sections.map { it.subject_code })
        assertEquals(6, sections[0].questions[0].checks!!.size)
        assertEquals(false, sections[3].questions[1].is_mandatory)

        val otherCompany = retrofit.create(SurveyApi::class.java).getSurveys(params + ("company_id" to "c-202")).await()
        assertEquals(0, otherCompany.body()!!.data!!.count)

        val refresh = retrofit.create(TokenApi::class.java).refreshAccessToken("unknown-refresh-token").await()
        assertEquals(401, refresh.code())
    }
}
