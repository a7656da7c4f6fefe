package com.belvito.inspection.di;

import com.belvito.inspection.injectors.SignatureFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects members into a SignatureFragment instance.
 */
public interface SignatureFragmentSubcomponent extends AndroidInjector<SignatureFragment> {

    abstract class Builder extends AndroidInjector.Builder<SignatureFragment> {
    }
}
