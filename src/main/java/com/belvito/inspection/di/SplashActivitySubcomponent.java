/*
 * Injects SplashActivity members as an AndroidInjector, created through the nested
 * AndroidInjector.Builder subclass.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.splash.SplashActivity;

import dagger.android.AndroidInjector;

public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {


    abstract class Builder extends AndroidInjector.Builder<SplashActivity> {
    }
}
