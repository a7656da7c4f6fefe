/*
 * Holds, for each case, how many files were uploaded and whether the video went up. equals,
 * hashCode and toString cover all three fields by hand.
 */
package com.belvito.fileuploadlibrary.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per case, keyed by case_id. The other column names are the property names, which the
 * UploadSuccessDao queries use directly.
 */
@Entity
class UploadSuccessEntity(
    @PrimaryKey
    @ColumnInfo(name = "case_id")
    val caseId: String,
    val filesUploaded: Int,
    val isVideoUploaded: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other is UploadSuccessEntity) {
            return caseId == other.caseId && filesUploaded == other.filesUploaded
                    && isVideoUploaded == other.isVideoUploaded
        }
        return false
    }

    /**
     * Starts from the case_id hash, then folds in the count directly and the flag as 1 or 0,
     * multiplying by 31 at each step; overflow just wraps.
     */
    override fun hashCode(): Int {
        var result = caseId.hashCode()
        result = 31 * result + filesUploaded
        result = 31 * result + (if (isVideoUploaded) 1 else 0)
        return result
    }


    override fun toString(): String {
        return "UploadSuccessEntity(case_id=$caseId, filesUploaded=$filesUploaded," +
                " isVideoUploaded=$isVideoUploaded)"
    }
}
