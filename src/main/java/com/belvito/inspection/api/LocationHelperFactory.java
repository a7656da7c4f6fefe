/*
 * Makes a new LocationHelper on every get() from the Context held by contextProvider, going
 * through newInstance so the Context is fetched only at that moment.
 */
package com.belvito.inspection.api;

import android.content.Context;

public final class LocationHelperFactory implements dagger.internal.Factory<LocationHelper> {
    private final javax.inject.Provider<Context> contextProvider;

    public LocationHelperFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static LocationHelperFactory create(javax.inject.Provider<Context> contextProvider) {
        return new LocationHelperFactory(contextProvider);
    }

    /**
     * Static, so it can be called without a factory instance; it asks the provider once per call.
     */
    public static LocationHelper newInstance(javax.inject.Provider<Context> contextProvider) {
        return new LocationHelper(contextProvider.get());
    }

    @Override
    public LocationHelper get() {
        return newInstance(this.contextProvider);
    }
}
