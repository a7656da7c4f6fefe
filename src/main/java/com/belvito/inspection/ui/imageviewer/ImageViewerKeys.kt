/*
 * Holds the argument key strings shared by code that builds and reads the image viewer Bundle.
 */
package com.belvito.inspection.ui.imageviewer

object ImageViewerKeys {

    private val imagePathsKey = "image_paths"

    private val containerIdKey = "container_id"

    fun getContainerIdKey(): String {
        return containerIdKey
    }

    fun getImagePathsKey(): String {
        return imagePathsKey
    }
}
