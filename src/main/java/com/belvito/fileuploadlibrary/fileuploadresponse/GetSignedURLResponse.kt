/*
 * Top-level signed-URL response: a success flag plus the nested URL data.
 */
package com.belvito.fileuploadlibrary.fileuploadresponse

import androidx.annotation.Keep

@Keep
data class GetSignedURLResponse(
    val data: Data,
    val success: Boolean
)
