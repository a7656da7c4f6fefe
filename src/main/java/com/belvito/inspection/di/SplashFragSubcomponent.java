/*
 * AndroidInjector for SplashFrag, with a nested AndroidInjector.Builder subclass to create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.splash.SplashFrag;

import dagger.android.AndroidInjector;

public interface SplashFragSubcomponent extends AndroidInjector<SplashFrag> {

    abstract class Builder extends AndroidInjector.Builder<SplashFrag> {
    }
}
