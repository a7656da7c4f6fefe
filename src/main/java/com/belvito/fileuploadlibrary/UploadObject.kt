/*
 * Value type holding the upload details for one file.
 */
package com.belvito.fileuploadlibrary

/**
 * Omitted fields default to empty strings, except lat and lng ("0.0") and timestamp ("0").
 */
data class UploadObject (val filePath: String = "",
                    val promptCode: String = "",
                    val uploadType: String = "",
                    val case_id: String = "",
                    val lat: String = "0.0",
                    val lng: String = "0.0",
                    val timestamp: String = "0")
