/*
 * Wraps the list of signed upload URLs carried in a signed-URL response.
 */
package com.belvito.fileuploadlibrary.fileuploadresponse

import androidx.annotation.Keep

@Keep
data class Data(
    val signed_urls: List<SignedUrl>
)
