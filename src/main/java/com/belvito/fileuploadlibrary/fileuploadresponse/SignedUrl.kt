/*
 * One upload target per prompt code: URL, file path and headers; alreadyUploaded defaults to
 * false.
 */
package com.belvito.fileuploadlibrary.fileuploadresponse

import androidx.annotation.Keep

@Keep
data class SignedUrl(
    val prompt_code: String,
    val url: String,
    val file_path: String,
    val headers: Map<String, String>,
    val alreadyUploaded: Boolean = false
)
