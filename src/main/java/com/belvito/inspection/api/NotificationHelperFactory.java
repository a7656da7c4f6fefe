/*
 * Builds a NotificationHelper2 from the Context in contextProvider. get() delegates to
 * newInstance, so each call fetches the Context and constructs a new helper.
 */
package com.belvito.inspection.api;

import android.content.Context;

public final class NotificationHelperFactory implements dagger.internal.Factory<NotificationHelper2> {
    private final javax.inject.Provider<Context> contextProvider;

    public NotificationHelperFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static NotificationHelperFactory create(javax.inject.Provider<Context> contextProvider) {
        return new NotificationHelperFactory(contextProvider);
    }

    /**
     * Static, so code holding only the provider can build a helper without creating the factory;
     * it makes one provider call per invocation.
     */
    public static NotificationHelper2 newInstance(javax.inject.Provider<Context> contextProvider) {
        return new NotificationHelper2(contextProvider.get());
    }

    @Override
    public NotificationHelper2 get() {
        return newInstance(this.contextProvider);
    }
}
