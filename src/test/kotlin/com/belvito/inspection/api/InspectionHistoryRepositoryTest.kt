package com.belvito.inspection.api

import android.content.Context
import androidx.room.Room
import com.belvito.inspection.MainApplication
import com.belvito.inspection.di.module.NetworkModule
import com.belvito.inspection.logInAsInspector
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.cases.Customer
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.repo.room.entity.CaseEntity
import com.belvito.inspection.repo.room.entity.CaseIDMapEntity
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.history.CardType
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The history list merges the server's inspections with the cases kept on the device. */
@RunWith(RobolectricTestRunner::class)
class InspectionHistoryRepositoryTest {
    private val server = StubServer.start("stubs")
    private val retrofit = NetworkModule().provideRetrofit(OkHttpClient())
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    private val userModel = UserRepository(retrofit, prefs)
    private val caseModel = CaseModel(retrofit, db, MainApplication(), prefs)

    @After
    fun stop() {
        db.close()
        server.stop()
    }

    @Test
    fun submittedServerInspectionReplacesItsLocalCopyAndUnsyncedLocalCasesStay() = runBlocking {
        logInAsInspector(prefs)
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

    @Test
    fun eachSubmittedServerCaseReplacesItsOwnLocalEntry() = runBlocking {
        // cs-1002 is submitted on the server too, so two local entries are replaced.
        val seed = StubServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(server) as JsonObject
        seed.getAsJsonArray("cases")[1].asJsonObject.getAsJsonObject("inspection").addProperty("status", "inspection_submitted")
        logInAsInspector(prefs)
        for ((internalId, serverId) in listOf("1" to "cs-1003", "2" to "cs-1002", "3" to null)) {
            db.getSurveyDao().insert(CaseIDMapEntity(caseId = serverId, internalCaseId = internalId))
            db.getCaseDao().insert(CaseEntity(id = internalId,
                data = Case(case_id = serverId, case_type = "preinspection", customer = Customer(name = "C"), status = "case_accepted")))
        }

        val list = (InspectionHistoryRepository(userModel, caseModel).getInspectionHistoryData() as Result.Success).value.list!!
        assertEquals(listOf("3", null, null, null), list.map { it.internalCaseId })
        assertEquals(listOf(null, "cs-1003", "cs-1002", "cs-1001"), list.map { it.serverCaseId })
    }
}
