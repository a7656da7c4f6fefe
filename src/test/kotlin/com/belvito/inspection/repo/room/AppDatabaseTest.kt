/*
 * Tests AppDatabase DAOs and CaseModel methods on an in-memory Room database, which JUnit builds
 * anew for each test instance and closes after it. CaseModel is handed this same database, so rows
 * inserted through the DAOs are what its queries read, and its deletes show up in the DAOs.
 */
package com.belvito.inspection.repo.room

import android.content.Context
import androidx.room.Room
import com.belvito.inspection.MainApplication
import com.belvito.inspection.model.CaseModel
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.cases.Customer
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.pojo.survey.SurveyInfo
import com.belvito.inspection.repo.room.entity.CaseEntity
import com.belvito.inspection.repo.room.entity.CaseIDMapEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * allowMainThreadQueries is needed because the DAOs are called on the test thread, where Room
     * otherwise throws.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    private fun case(status: String) = Case(case_type = "preinspection", customer = Customer(name = "C"), status = status)

    private val caseModel = CaseModel(
        Retrofit.Builder().baseUrl("https://api.service.example/").build(), db, MainApplication(),
        RuntimeEnvironment.getApplication().getSharedPreferences("via_belvito", Context.MODE_PRIVATE)
    )

    @Test
    fun linkedCaseLeavesTheHomeListAndSubmittedCasesStay() {
        // The mapping row starts with a null server id, which linkCaseIds fills in.
        db.getCaseIdMapDao().insert(CaseIDMapEntity(caseId = null, internalCaseId = "17"))
        db.getCaseDao().insert(CaseEntity(id = "17", data = case("case_accepted")))
        db.getCaseDao().insert(CaseEntity(id = "18", data = case("inspection_submitted")))
        caseModel.linkCaseIds("17", "srv-1")
        assertEquals("srv-1", caseModel.getServerCaseId("17"))
        assertEquals("17", caseModel.getInternalCaseId("srv-1"))
        // Of the two cases, only "18" (status inspection_submitted) is still listed for home once
        // "17" has a server id.
        assertEquals(listOf("18"), caseModel.getAllCasesForHome().map { it.internalCaseID })
    }

    @Test
    fun logoutFlushEmptiesEveryTable() = runBlocking {
        db.getCaseDao().insert(CaseEntity(id = "1", data = case("case_accepted")))
        caseModel.insertCaseMapping("1", "s")
        caseModel.savePayment("1", 10f, "cash")
        // A second payment for the same case replaces the first: the amount read back is 25, and
        // only one payment row is deleted below.
        caseModel.savePayment("1", 25f, "online")
        assertEquals(25f, db.getPaymentDao().getPayment("1")!!.amount)
        // Each delete returns its row count: one case, one mapping, one payment, and no offline
        // cases.
        assertEquals(1, caseModel.deleteAllCases())
        assertEquals(1, caseModel.deleteAllCaseIdMappings())
        assertEquals(1, caseModel.deleteAllPayments())
        assertEquals(0, caseModel.deleteAllOfflineCases())
        assertEquals(emptyList<CaseEntity>(), db.getCaseDao().getAllCases())
        assertNull(caseModel.getServerCaseId("1"))
        assertNull(db.getPaymentDao().getPayment("1"))
    }

    @Test
    fun storedSurveyIsFoundByCategoryCompanyAndCaseType() {
        val info = SurveyInfo("preinspection", "c1", "Acme", true, "n", Survey(emptyList()), 1, "4W", "1")
        // The row is written with raw SQL, and the survey column holds JsonConverter's JSON, so
        // the DAO has to convert it back into an equal SurveyInfo.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO surveyConfiguration (vehicleCategory, companyName, caseType, survey) VALUES (?, ?, ?, ?)",
            arrayOf("4W", "Acme", "preinspection", JsonConverter().toSurveyInfoJson(info))
        )
        assertEquals(info, db.getSurveyDao().getSurveyInfo(vehicleCategory = "4W", companyName = "Acme", caseType = "preinspection"))
        // Swapping category and company finds nothing, so each value is matched against its own
        // column.
        assertNull(db.getSurveyDao().getSurveyInfo(vehicleCategory = "Acme", companyName = "4W", caseType = "preinspection"))
    }
}
