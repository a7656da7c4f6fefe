/*
 * AndroidInjector for HomeFrag, with a nested AndroidInjector.Builder subclass to create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.home.HomeFrag;

import dagger.android.AndroidInjector;

public interface HomeFragSubcomponent extends AndroidInjector<HomeFrag> {

    abstract class Builder extends AndroidInjector.Builder<HomeFrag> {
    }
}
