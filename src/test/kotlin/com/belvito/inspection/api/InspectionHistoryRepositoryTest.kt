package com.belvito.inspection.api

import android.content.Context
import androidx.room.Room
import com.belvito.inspection.MainApplication
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.cases.Customer
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.repo.room.entity.CaseEntity
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.history.CardType
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** The history list merges the server's inspections with the cases kept on the device. */
@RunWith(RobolectricTestRunner::class)
class InspectionHistoryRepositoryTest {
    private val server = StubServer.start("stubs")
    private val retrofit = Retrofit.Builder().baseUrl("https://api.service.example/api/v1.0/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun stop() {
        db.close()
        server.stop()
    }

    @Test
    fun submittedServerInspectionReplacesItsLocalCopyAndUnsyncedLocalCasesStay() = runBlocking {
        val userModel = UserRepository(retrofit, prefs)
        val login = userModel.loginWithEmail(EmailLoginRequest("ravi@inspection.example", "ravi-pass-1", "inspector", "NA"))
        prefs.edit().putString("access_token", login.body()!!.data!!.access_token).putString("user_id", "u-101").commit()
        val caseModel = CaseModel(retrofit, db, MainApplication(), prefs)
        for ((internalId, serverId) in listOf("7" to "cs-1003", "8" to "cs-1002")) {
            caseModel.insertCaseMapping(internalId, serverId)
            db.getCaseDao().insert(CaseEntity(internalId, Case(case_id = serverId, case_type = "preinspection",
                customer = Customer(name = "C"), status = "case_accepted")))
        }

        val result = InspectionHistoryRepository(userModel, caseModel).getInspectionHistoryData()

        val rows = (result as Result.Success).value.list!!
        assertEquals(listOf("cs-1002", "cs-1003", "cs-1001"), rows.map { it.serverCaseId })
        assertEquals(listOf(CardType.SurveyUploadFailed, CardType.Others, CardType.Others), rows.map { it.cardType })
    }
}
