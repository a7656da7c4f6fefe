/*
 * Describes one capture field: an optional overlay, how the output file is named, earlier results
 * and the camera setup.
 */
package io.belvito.rzcameraandroid.model

import androidx.annotation.DrawableRes
import io.belvito.rzcameraandroid.capture.Orientation

/**
 * fileName is derived from fieldName, so fieldName "roof" gives "roof_image", saved with the jpg
 * extension.
 */
data class BelreVelInstanceInfo(
    @DrawableRes val overlayImageResId: Int? = null,
    val overlayImageUri: String? = null,
    val overlayLabel: String? = null,
    val fieldName: String,
    val fileName: String = "${fieldName}_image",
    val fileExtension: String = "jpg",
    val prevCapturedImageUris: List<BelreVelResponse>? = null,

    val imageOrientation: Orientation = Orientation.LANDSCAPE,
    val isBackCamera: Boolean = true
)
