/*
 * Immutable screen state. CaptureViewModel replaces it through copy and republishes each new
 * instance.
 */
package io.belvito.rzcameraandroid.capture

import io.belvito.rzcameraandroid.model.BelreVelResponse

data class CaptureViewState(
    val flashMode: FlashMode,
    val overlayImageUri: String?,
    val overlayImageResId: Int?,
    val capturedImages: List<BelreVelResponse>,
    val overlayEnlarged: Boolean,
    val overlayLabel: String?,
    val error: String?
)
