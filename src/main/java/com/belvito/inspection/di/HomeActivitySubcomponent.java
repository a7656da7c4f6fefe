/*
 * Injects HomeActivity members as an AndroidInjector, created through the nested Builder.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.home.HomeActivity;

import dagger.android.AndroidInjector;

public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {

    abstract class Builder extends AndroidInjector.Builder<HomeActivity> {
    }
}
