package com.belvito.fileuploadlibrary

import android.content.Context
import androidx.annotation.Keep

/**
 * Hands the given files over to [UploadFiles], which stores them and schedules their upload.
 */
@Keep
class Multipartfileupload(
    listOfFile: List<UploadObject>,
    baseURL: String,
    baseURLForSigned: String,
    auth: String,
    context: Context
) {
    private val TAG = Multipartfileupload::class.java.simpleName
    private val uploadFile: UploadFiles

    /**
     * Constructing UploadFiles does all the work: it stores the files and schedules their upload
     * immediately.
     */
    init {
        uploadFile =
            UploadFiles(listOfFile, baseURL, baseURLForSigned, auth, context)
    }

    fun initiateUploads() {

    }

    fun stopUploads(caseID: String) {

    }
}
