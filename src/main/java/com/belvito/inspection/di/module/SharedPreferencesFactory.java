package com.belvito.inspection.di.module;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Supplies SharedPreferences through StorageModule.provideSharedPreferences, using the Context
 * from contextProvider. Nothing is stored here, so every get() resolves the Context and calls the
 * module afresh.
 */
public final class SharedPreferencesFactory implements h.c.d<SharedPreferences> {
    private final StorageModule module;
    private final l.a.a<Context> contextProvider;

    public SharedPreferencesFactory(StorageModule module, l.a.a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SharedPreferencesFactory create(StorageModule module, l.a.a<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }

    public static SharedPreferences proxyProvideSharedPreferences(StorageModule module, l.a.a<Context> contextProvider) {
        return provideSharedPreferences(module, contextProvider.get());
    }

    /**
     * Static variant for a Context that is already resolved; it skips contextProvider.
     */
    public static SharedPreferences provideSharedPreferences(StorageModule module, Context context) {
        SharedPreferences preferences = module.provideSharedPreferences(context);
        h.c.h_2.a(preferences, "Cannot return null from a non-@Nullable @Provides method");
        return preferences;
    }

    @Override
    public SharedPreferences get() {
        return proxyProvideSharedPreferences(this.module, this.contextProvider);
    }
}
