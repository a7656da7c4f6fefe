package com.belvito.fileuploadlibrary.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface UploadFileDao {

     @Insert
      fun insert(entity: UploadFileEntity): Int

    @Insert
    fun insertAll(entities: List<UploadFileEntity>)

     /**
      * Counts every row for this case and upload type, whatever its status.
      */
     @Query("SELECT COUNT(*) FROM UploadFileEntity where caseID =:caseId  AND uploadType =:uploadType")
     fun countByCase(caseId:String,uploadType: String):Int

     /**
      * Any status other than SUCCESS or FAILURE counts as outstanding, including the default
      * PENDING.
      */
     @Query("SELECT * FROM UploadFileEntity WHERE status NOT IN ('SUCCESS', 'FAILURE')")
     fun getAllFiles(): List<UploadFileEntity>

     @Query("UPDATE UploadFileEntity SET status = :status WHERE uid = :uid")
     fun updateFileStatus(uid: String, status: String, filePath: String)
}
