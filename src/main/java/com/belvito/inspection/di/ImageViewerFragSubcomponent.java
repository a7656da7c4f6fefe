/*
 * AndroidInjector for ImageViewerFrag; the nested Builder extends AndroidInjector.Builder to
 * create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.imageviewer.ImageViewerFrag;

import dagger.android.AndroidInjector;

public interface ImageViewerFragSubcomponent extends AndroidInjector<ImageViewerFrag> {

    abstract class Builder extends AndroidInjector.Builder<ImageViewerFrag> {
    }
}
