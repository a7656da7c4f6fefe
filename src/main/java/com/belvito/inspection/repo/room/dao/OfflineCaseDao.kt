/*
 * Room access to the offlineCase table, which keeps one create-case request per id so it can be
 * read back and then deleted.
 */
package com.belvito.inspection.repo.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belvito.inspection.repo.pojo.createcaserequest.CreateCaseRequest
import com.belvito.inspection.repo.room.entity.OfflineCaseEntity

@Dao
interface OfflineCaseDao : BaseDao<OfflineCaseEntity> {
    /**
     * REPLACE overwrites any stored request with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(offlineCaseEntity: OfflineCaseEntity)

    @Query("SELECT data FROM offlineCase WHERE id = :caseId")
    fun getCreateCaseRequest(caseId: String?): CreateCaseRequest?

    @Query("DELETE FROM offlineCase WHERE id = :caseId")
    fun deleteCase(caseId: String?)

    @Query("DELETE FROM offlineCase")
    fun deleteAllOfflineCases(): Int
}
