package com.belvito.inspection.api

import android.content.Context
import androidx.room.Room
import com.belvito.inspection.MainApplication
import com.belvito.inspection.di.module.NetworkModule
import com.belvito.inspection.logInAsInspector
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.model.OCRModel
import com.belvito.inspection.model.WorkManagerModel
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.repo.room.AppDatabase
import com.belvito.inspection.result.Result
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Answering an assigned case: the next case list shows the answer. */
@RunWith(RobolectricTestRunner::class)
class CaseAPITest {
    private val server = StubServer.start("stubs")
    private val retrofit = NetworkModule().provideRetrofit(OkHttpClient())
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    private val app = MainApplication()
    private val caseAPI = CaseAPI(CaseModel(retrofit, db, app, prefs), OCRModel(retrofit, app),
        WorkManagerAPI(WorkManagerModel(db, app, prefs)))

    @Before
    fun login() {
        AndroidThreeTen.init(RuntimeEnvironment.getApplication())
        logInAsInspector(prefs)
    }

    @After
    fun stop() {
        db.close()
        server.stop()
    }

    private fun cases() = runBlocking { (caseAPI.getAllCases() as Result.Success).value }

    @Test
    fun acceptedCaseMovesFromAssignedToActive() = runBlocking {
        assertEquals(listOf("cs-1001"), cases().assignedCases!!.map { it.case_id })

        assertTrue(caseAPI.acceptCase("cs-1001", "in-1001") is Result.Success)

        val next = cases()
        assertEquals(listOf<String?>(), next.assignedCases!!.map { it.case_id })
        assertEquals(setOf("cs-1001", "cs-1002"), next.activeCases!!.map { it.case.case_id }.toSet())
    }

    @Test
    fun declinedCaseLeavesTheListsAndNeedsAReason() = runBlocking {
        assertTrue(caseAPI.declineCase("cs-1001", "in-1001", "") is Result.Failure)

        assertTrue(caseAPI.declineCase("cs-1001", "in-1001", "Customer not reachable") is Result.Success)

        val next = cases()
        assertEquals(listOf<String?>(), next.assignedCases!!.map { it.case_id })
        assertEquals(listOf("cs-1002"), next.activeCases!!.map { it.case.case_id })
    }
}
