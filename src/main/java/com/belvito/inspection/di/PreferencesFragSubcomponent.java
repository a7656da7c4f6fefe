/*
 * Injects PreferencesFrag members as an AndroidInjector, with a nested AndroidInjector.Builder
 * subclass to create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.preference.PreferencesFrag;

import dagger.android.AndroidInjector;

public interface PreferencesFragSubcomponent extends AndroidInjector<PreferencesFrag> {

    abstract class Builder extends AndroidInjector.Builder<PreferencesFrag> {
    }
}
