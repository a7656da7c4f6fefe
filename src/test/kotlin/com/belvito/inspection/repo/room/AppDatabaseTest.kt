package com.belvito.inspection.repo.room

import androidx.room.Room
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.cases.Customer
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.pojo.survey.SurveyInfo
import com.belvito.inspection.repo.room.entity.CaseEntity
import com.belvito.inspection.repo.room.entity.CaseIDMapEntity
import com.belvito.inspection.repo.room.entity.PaymentEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    private fun case(status: String) = Case(case_type = "preinspection", customer = Customer(name = "C"), status = status)

    @Test
    fun serverIdIsLinkedToTheInternalIdAndHomeFindsTheCaseByIt() {
        db.getSurveyDao().insert(CaseIDMapEntity(caseId = null, internalCaseId = "17"))
        db.getCaseDao().insert(CaseEntity(id = "17", data = case("case_accepted")))
        db.getSurveyDao().insertMapping(caseId = "srv-1", internalCaseId = "17")
        assertEquals("srv-1", db.getSurveyDao().getCaseId("17"))
        assertEquals("17", db.getSurveyDao().getInternalCaseId("srv-1"))
        val ids = db.getSurveyDao().getAllCaseIds()
        assertEquals(listOf("17"), ids)
        assertEquals("case_accepted", db.getCaseDao().getCaseEntity(ids[0])!!.data.status)
    }

    @Test
    fun logoutFlushEmptiesEveryTable() {
        db.getCaseDao().insert(CaseEntity(id = "1", data = case("case_accepted")))
        db.getSurveyDao().insert(CaseIDMapEntity(caseId = "s", internalCaseId = "1"))
        db.getSurveyResponseDao().insert(PaymentEntity("1", 10f, "cash"))
        db.getSurveyResponseDao().insert(PaymentEntity("1", 25f, "online"))
        assertEquals(25f, db.getSurveyResponseDao().getPayment("1")!!.amount)
        assertEquals(1, db.getCaseDao().deleteAllCases())
        assertEquals(1, db.getSurveyDao().deleteAllIdMaps())
        assertEquals(1, db.getSurveyResponseDao().count())
        assertEquals(0, db.getSurveyInfoDao().deleteAllOfflineCases())
        assertEquals(0, db.getQuestionDao().count())
        assertEquals(emptyList<CaseEntity>(), db.getCaseDao().getAllCases())
        assertNull(db.getSurveyResponseDao().getPayment("1"))
    }

    @Test
    fun storedSurveyIsFoundByCategoryCompanyAndCaseType() {
        val info = SurveyInfo("preinspection", "c1", "Acme", true, "n", Survey(emptyList()), 1, "4W", "1")
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO surveyConfiguration (vehicleCategory, companyName, caseType, survey) VALUES (?, ?, ?, ?)",
            arrayOf("4W", "Acme", "preinspection", JsonConverter().toSurveyInfoJson(info))
        )
        assertEquals(info, db.getQuestionDao().getSurveyInfo(vehicleCategory = "4W", companyName = "Acme", caseType = "preinspection"))
        assertNull(db.getQuestionDao().getSurveyInfo(vehicleCategory = "Acme", companyName = "4W", caseType = "preinspection"))
    }
}
