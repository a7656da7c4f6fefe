/*
 * Describes one queued upload row: the file path, case and prompt identifiers, location and time
 * strings, upload type, a video flag, and a status that starts as "PENDING". Room generates uid on
 * insert when it is left at 0. equals, hashCode and toString are written by hand over every
 * property, so two rows match only when all fields, uid included, are equal.
 */
package com.belvito.fileuploadlibrary.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class UploadFileEntity(
    @PrimaryKey(autoGenerate = true)
    val uid: Int = 0,

    val caseIDPromptCode: String,
    val caseID: String,
    val promptCode: String,
    val filePath: String,
    val latitude: String,
    val longitude: String,
    val timestamp:String,

    val status:String= "PENDING",

    val uploadType:String,

    val isVideo: Boolean = false,



    ) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other is UploadFileEntity) {
            return uid == other.uid && caseIDPromptCode == other.caseIDPromptCode && caseID == other.caseID
                   && promptCode == other.promptCode && filePath == other.filePath
                    && latitude == other.latitude && longitude == other.longitude
                    && timestamp == other.timestamp && status == other.status
                    && uploadType == other.uploadType && isVideo == other.isVideo
        }
        return false
    }

    /**
     * Uses the 31-multiplier pattern over the same fields that equals compares, so equal rows get
     * equal hashes. An entity built with the default uid 0 hashes differently from the stored row
     * that carries its generated uid.
     */
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + caseIDPromptCode.hashCode()
        result = 31 * result + caseID.hashCode()
        result = 31 * result + promptCode.hashCode()
        result = 31 * result + filePath.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + uploadType.hashCode()
        result = 31 * result + (if (isVideo) 1 else 0)
        return result
    }


    override fun toString(): String {
        return "UploadFileEntity(uid=$uid, caseIDPromptCode=$caseIDPromptCode, caseID=$caseID, " +
                "promptCode=$promptCode, filePath=$filePath, latitude=$latitude, longitude=$longitude"+
                ", timestamp=$timestamp"+ ", Status=$status, uploadType=$uploadType, isVideo=$isVideo" + ")"
    }
}
