/*
 * Per-case outcome: a HashMap from string keys to booleans, plus totalUploadSize.
 */
package com.belvito.fileuploadlibrary.model

import androidx.annotation.Keep

@Keep
data class UploadResult(
    var caseID: String,
    var uploadResult: HashMap<String, Boolean>,
    var totalUploadSize: Int
)
