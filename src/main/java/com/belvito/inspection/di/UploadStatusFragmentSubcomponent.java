/*
 * AndroidInjector whose inject fills UploadStatusFragment members; the nested Builder extends
 * AndroidInjector.Builder to create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.uploadstatus.UploadStatusFragment;

import dagger.android.AndroidInjector;

public interface UploadStatusFragmentSubcomponent extends AndroidInjector<UploadStatusFragment> {

    abstract class Builder extends AndroidInjector.Builder<UploadStatusFragment> {
    }
}
