/*
 * Supplies SharedPreferences from StorageModule.provideSharedPreferences given a Context. get()
 * resolves the Context via proxyProvideSharedPreferences, and then provideSharedPreferences
 * invokes the module and checks for null. Nothing is kept between calls, so every get() invokes
 * the module method again.
 */
package com.belvito.inspection.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final StorageModule module;
    private final Provider<Context> contextProvider;

    public SharedPreferencesFactory(StorageModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SharedPreferencesFactory create(StorageModule module, Provider<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }

    /**
     * Takes the provider rather than a Context, so the Context is fetched only when preferences
     * are requested.
     */
    public static SharedPreferences proxyProvideSharedPreferences(StorageModule module, Provider<Context> contextProvider) {
        return provideSharedPreferences(module, contextProvider.get());
    }

    public static SharedPreferences provideSharedPreferences(StorageModule module, Context context) {
        SharedPreferences preferences = module.provideSharedPreferences(context);
        // A null result throws NullPointerException here.
        Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
        return preferences;
    }

    @Override
    public SharedPreferences get() {
        return proxyProvideSharedPreferences(this.module, this.contextProvider);
    }
}
