package com.belvito.inspection.di;

import com.belvito.inspection.injectors.SignatureFragment;

import dagger.android.AndroidInjector;

/**
 * Despite its name, this subcomponent injects a SignatureFragment, not an activity.
 */
public interface ScreenActivitySubcomponent extends AndroidInjector<SignatureFragment> {

    abstract class Builder extends AndroidInjector.Builder<SignatureFragment> {
    }
}
