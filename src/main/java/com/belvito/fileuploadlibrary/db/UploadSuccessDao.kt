package com.belvito.fileuploadlibrary.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface UploadSuccessDao {

     /**
      * Default conflict strategy is ABORT, so inserting a case_id that already exists throws.
      */
     @Insert
      fun insert(entity: UploadSuccessEntity)

    @Query("UPDATE UploadSuccess SET isVideoUploaded =:value WHERE case_id = :caseId")
     fun updateVideoUploaded(value:Boolean,caseId:String)

    /**
     * Adds value to the stored count instead of replacing it. If no row has this caseId, nothing
     * changes.
     */
    @Query("UPDATE UploadSuccess SET filesUploaded = filesUploaded + :value WHERE case_id = :caseId")
    fun updateUploadCount(value: Int, caseId: String)

    @Query("DELETE FROM UploadSuccess where case_id =:caseId")
    fun deleteByCaseId(caseId: String)

    @Query("SELECT * FROM UploadSuccess")
    fun getAllSuccess(): List<UploadSuccessEntity>
}
