/*
 * Mutable per-file event: case ID, prompt code, path and two integer counters.
 */
package com.belvito.fileuploadlibrary.model

import androidx.annotation.Keep

@Keep
data class UploadEvent(
    var caseID: String,
    var uploadSize: Int,
    var currentUpload: Int,
    var promptCode: String,
    var filePath: String
)
