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
import com.belvito.inspection.repo.room.entity.CaseIDMapEntity
import com.belvito.inspection.result.Result
import com.google.gson.JsonObject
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

/** History merges the server's inspections into the local cases, replacing each submitted one. */
@RunWith(RobolectricTestRunner::class)
class InspectionHistoryMergeTest {
    private val server = StubServer.start("stubs")
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val retrofit = Retrofit.Builder().baseUrl("https://api.service.example/api/v1.0/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory()).build()

    @After
    fun stop() {
        db.close()
        server.stop()
    }

    private fun local(internalId: String, serverId: String?) {
        db.getSurveyDao().insert(CaseIDMapEntity(caseId = serverId, internalCaseId = internalId))
        db.getCaseDao().insert(CaseEntity(id = internalId,
            data = Case(case_id = serverId, case_type = "preinspection", customer = Customer(name = "C"), status = "case_accepted")))
    }

    @Test
    fun eachSubmittedServerCaseReplacesItsOwnLocalEntry() = runBlocking {
        // cs-1002 is submitted on the server too, so two local entries are replaced.
        val seed = StubServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(server) as JsonObject
        seed.getAsJsonArray("cases")[1].asJsonObject.getAsJsonObject("inspection").addProperty("status", "inspection_submitted")
        val userRepository = UserRepository(retrofit, prefs)
        val login = userRepository.loginWithEmail(EmailLoginRequest("ravi@inspection.example", "ravi-pass-1", "inspector", "")).body()!!.data!!
        prefs.edit().putString("access_token", login.access_token).putString("user_id", login.user!!.user_id).commit()
        local("1", "cs-1003")
        local("2", "cs-1002")
        local("3", null)

        val result = InspectionHistoryRepository(userRepository, CaseModel(retrofit, db, MainApplication(), prefs))
            .getInspectionHistoryData() as Result.Success
        val list = result.value.list!!
        assertEquals(listOf("3", null, null, null), list.map { it.internalCaseId })
        assertEquals(listOf(null, "cs-1003", "cs-1002", "cs-1001"), list.map { it.serverCaseId })
    }
}
