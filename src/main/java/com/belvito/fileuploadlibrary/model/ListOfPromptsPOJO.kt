/*
 * Per-prompt record of checksum, coordinates and timestamp, with its JSON keys fixed by
 * SerializedName.
 */
package com.belvito.fileuploadlibrary.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is a String, coordinates included; source is "VIA-APP" when the constructor is
 * called without it.
 */
@Keep
data class ListOfPromptsPOJO(
    @SerializedName("prompt_code") val prompt_code: String,
    @SerializedName("checksum") val checksum: String,
    @SerializedName("lat") val lat: String,
    @SerializedName("lng") val lng: String,
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("source") val source: String = "VIA-APP"
)
