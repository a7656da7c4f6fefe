/*
 * Room data access for the cases table, where each row keyed by id holds a case, its optional
 * survey and a timer; rows are inserted whole and then single columns are read or updated by id.
 */
package com.belvito.inspection.repo.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvito.inspection.repo.pojo.cases.Case
import com.belvito.inspection.repo.pojo.survey.Survey
import com.belvito.inspection.repo.room.entity.CaseEntity

@Dao
interface CaseDao : BaseDao<CaseEntity> {
    /**
     * REPLACE means inserting a row whose id already exists overwrites the whole row, including
     * survey and timer.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(caseEntity: CaseEntity?)

    @Query("SELECT * FROM cases ORDER BY id ASC ")
    fun getAllCases(): List<CaseEntity?>?

    @Query("SELECT * FROM cases WHERE id = :caseId")
    fun getCaseEntity(caseId: String?): CaseEntity?

    @Query("SELECT data FROM cases WHERE id = :caseId")
    fun getCase(caseId: String?): Case?


    @Query("SELECT timer FROM cases WHERE id = :caseId")
    fun getTimer(caseId: String?): Double


    @Query("SELECT survey FROM cases WHERE id = :caseId")
    fun getSurvey(caseId: String?): Survey?

    @Query("DELETE FROM cases WHERE id = :caseId")
    fun deleteCase(caseId: String?)

    @Query("UPDATE cases SET data = :caseData WHERE id = :caseId")
    fun updateCaseData(caseData: Case, caseId: String)

    @Query("UPDATE cases SET survey = :survey WHERE id = :caseId")
    fun updateSurvey(survey: Survey, caseId: String)

    /**
     * Takes caseId first and the value second, unlike updateCaseData and updateSurvey.
     */
    @Query("UPDATE cases SET timer = :timer WHERE id = :caseId")
    fun updateTimer(caseId: String, timer: Double)


    @Query("DELETE FROM cases")
    fun deleteAllCases(): Int

}
