package io.belvito.rzcameraandroid.imagepreview

import belrevel.flow.BelreVel

/**
 * Requires at least one captured image, or last() throws; the newest image is shown initially,
 * the one the view model's currentUri starts on.
 */
fun buildPreview(): ImagePreviewViewState = ImagePreviewViewState(
    BelreVel.getImageCache().capturedImageUris.last().imageUri,
    BelreVel.getImageCache().capturedImageUris,
    false
)
