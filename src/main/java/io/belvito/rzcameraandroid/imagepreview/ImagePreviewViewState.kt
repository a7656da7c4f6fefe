/*
 * Immutable screen state: the shown image, the thumbnail list, and whether a delete is in
 * progress.
 */
package io.belvito.rzcameraandroid.imagepreview

import io.belvito.rzcameraandroid.model.BelreVelResponse

data class ImagePreviewViewState(val imagePreviewUri:String?,
                                     val imageUriList:List<BelreVelResponse>?,
                                     val isDeleting:Boolean)
