package com.belvito.inspection.api;

import android.content.Context;

/**
 * Builds a new LocationHelper on each get() from the Context in contextProvider. The Context is
 * fetched only then.
 */
public final class LocalStoreFactory implements h.c.d<LocationHelper> {
    private final l.a.a<Context> contextProvider;

    public LocalStoreFactory(l.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static LocalStoreFactory create(l.a.a<Context> contextProvider) {
        return new LocalStoreFactory(contextProvider);
    }

    public static LocationHelper newInstance(l.a.a<Context> contextProvider) {
        return new LocationHelper(contextProvider.get());
    }

    @Override
    public LocationHelper get() {
        return newInstance(this.contextProvider);
    }
}
