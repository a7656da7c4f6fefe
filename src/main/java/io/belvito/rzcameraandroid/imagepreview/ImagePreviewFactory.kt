package io.belvito.rzcameraandroid.imagepreview

import belrevel.flow.BelreVel

/**
 * Requires at least one captured image, or indexing throws; the first image is shown initially.
 */
fun buildPreview(): ImagePreviewViewState = ImagePreviewViewState(
    BelreVel.capturedImageStore.capturedImageUris[0].imageUri,
    BelreVel.capturedImageStore.capturedImageUris,
    false
)
