package com.belvito.fileuploadlibrary.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UploadSuccessDao {

     /**
      * Inserting a case_id that already exists replaces its row.
      */
     @Insert(onConflict = OnConflictStrategy.REPLACE)
      fun insert(entity: UploadSuccessEntity)

    @Query("UPDATE UploadSuccessEntity SET isVideoUploaded =:value WHERE case_id = :caseId")
     fun updateVideoUploaded(value:Boolean,caseId:String)

    /**
     * Sets the stored count to value. If no row has this caseId, nothing changes.
     */
    @Query("UPDATE UploadSuccessEntity SET filesUploaded = :value WHERE case_id = :caseId")
    fun updateUploadCount(value: Int, caseId: String)

    @Query("DELETE FROM UploadSuccessEntity where case_id =:caseId")
    fun deleteByCaseId(caseId: String)

    @Query("SELECT * FROM UploadSuccessEntity")
    fun getAllSuccess(): List<UploadSuccessEntity>
}
