/*
 * Builds the starting CaptureViewState. With an active BelreVel request it reads the flash mode,
 * the overlay fields and a copy of the cached captures. Otherwise it uses AUTO flash, empty
 * overlay fields, resource id -1 and the error text Finish.
 */
package io.belvito.rzcameraandroid.capture

import io.belvito.rzcameraandroid.model.BelreVelResponse
import belrevel.flow.BelreVel

fun createInitialState(): CaptureViewState {
    return if (BelreVel.hasRequest()) {
        CaptureViewState(
            BelreVel.getFlashMode(),
            BelreVel.getCameraInstanceInfo()?.overlayImageUri,
            BelreVel.getCameraInstanceInfo()?.overlayImageResId,
            BelreVel.getImageCache().capturedImageUris.toList(),
            false,
            BelreVel.getCameraInstanceInfo()?.overlayLabel,
            null
        )
    } else {
        CaptureViewState(
            FlashMode.AUTO,
            "",
            -1,
            mutableListOf<BelreVelResponse>(),
            false,
            "",
            "Finish"
        )
    }
}
