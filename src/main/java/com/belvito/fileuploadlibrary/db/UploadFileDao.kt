package com.belvito.fileuploadlibrary.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UploadFileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entities: List<UploadFileEntity>)

     /**
      * Removes the row with this uid; a finished or missing file leaves the queue this way.
      */
     @Delete
     fun delete(entity: UploadFileEntity): Int

     @Query("DELETE FROM UploadFileEntity WHERE caseID = :caseId AND promptCode = :promptCode")
     fun deleteByCaseAndPrompt(caseId: String, promptCode: String): Int

     /**
      * Every row still in the table is outstanding, whatever its status.
      */
     @Query("SELECT * FROM UploadFileEntity")
     fun getAllFiles(): List<UploadFileEntity>

     @Query("UPDATE UploadFileEntity SET Status = :status WHERE caseID = :caseId AND promptCode = :promptCode")
     fun updateFileStatus(status: String, caseId: String, promptCode: String)
}
