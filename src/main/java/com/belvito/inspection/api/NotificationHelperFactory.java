package com.belvito.inspection.api;

import android.content.Context;

/**
 * Returns a new NotificationHelper2 on each get(), built from whatever Context contextProvider
 * yields at that call.
 */
public final class NotificationHelperFactory implements h.c.d<NotificationHelper2> {
    private final l.a.a<Context> contextProvider;

    public NotificationHelperFactory(l.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static NotificationHelperFactory create(l.a.a<Context> contextProvider) {
        return new NotificationHelperFactory(contextProvider);
    }

    public static NotificationHelper2 newInstance(l.a.a<Context> contextProvider) {
        return new NotificationHelper2(contextProvider.get());
    }

    @Override
    public NotificationHelper2 get() {
        return newInstance(this.contextProvider);
    }
}
