/*
 * Room access to the caseIdMap table, which pairs a local internal case id with a case id that
 * stays null until one is known; rows are inserted by internal id, looked up by either id, and
 * filled in later through updateCaseId.
 */
package com.belvito.inspection.repo.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvito.inspection.repo.room.entity.CaseIDMapEntity

@Dao
interface CaseIdMapDao : BaseDao<CaseIDMapEntity> {
    /**
     * Conflicts are judged only on the generated uid, so inserting the same internalCaseId twice
     * with uid 0 adds a second row rather than replacing the first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(caseEntity: CaseIDMapEntity)

    @Query("SELECT internalCaseId From caseIdMap where caseId = :caseId")
    fun getInternalCaseId(caseId: String?): String?

    @Query("SELECT internalCaseId FROM caseIdMap WHERE caseId is NULL AND internalCaseId is NOT NULL")
    fun getUnmappedInternalCaseIds(): List<String?>

    @Query("SELECT * From caseIdMap")
    fun getAllMappings(): List<CaseIDMapEntity>?

    @Query("SELECT caseId From caseIdMap where internalCaseId = :internalCaseId")
    fun getCaseId(internalCaseId: String): String?

    /**
     * Only changes rows already holding internalCaseId; it never creates a mapping.
     */
    @Query("UPDATE caseIdMap SET caseId = :caseId WHERE internalCaseId = :internalCaseId")
    fun updateCaseId(caseId: String?, internalCaseId: String)

    @Query("DELETE FROM caseIdMap WHERE internalCaseId = :internalCaseId")
    fun deleteMapping(internalCaseId: String)

    @Query("DELETE FROM caseIdMap")
    fun deleteAllIdMaps(): Int
}
