/*
 * Creates ImagePreviewViewModel instances as a plain function for ViewModelFactory.
 */
package io.belvito.rzcameraandroid.imagepreview

internal object ImagePreviewViewModelFactory : (()-> ImagePreviewViewModel) {
    override fun invoke() = ImagePreviewViewModel()

}
