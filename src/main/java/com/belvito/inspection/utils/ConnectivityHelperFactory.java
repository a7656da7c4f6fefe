/*
 * Supplies ConnectivityHelper as a dagger Factory built from a context provider and a shared
 * preferences provider. Unlike the view model factories, it has no static build step: get()
 * resolves both providers itself and passes them to the constructor, context first and preferences
 * second.
 */
package com.belvito.inspection.utils;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() returns a new ConnectivityHelper; the component keeps one (DoubleCheck).
 */
public final class ConnectivityHelperFactory implements Factory<ConnectivityHelper> {

    /**
     * Neither the constructor nor create() resolves these; both are resolved only inside get().
     */
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ConnectivityHelperFactory(Provider<Context> contextProvider,
                                     Provider<SharedPreferences> sharedPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static ConnectivityHelperFactory create(Provider<Context> contextProvider,
                                                   Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ConnectivityHelperFactory(contextProvider, sharedPreferencesProvider);
    }

    @Override
    public ConnectivityHelper get() {
        return new ConnectivityHelper(contextProvider.get(), sharedPreferencesProvider.get());
    }
}
