/*
 * One captured image: its URI, optional coordinates and a timestamp.
 */
package io.belvito.rzcameraandroid.model

data class BelreVelResponse(
    val imageUri: String,
    val lat: Double?,
    val long: Double?,
    val timeStamp: Long
)
