package com.belvito.inspection.di.module;

import android.content.Context;

import com.belvito.inspection.MainApplication;

/**
 * Provides the application as the Context the graph hands out.
 */
public final class ContextModule {

    public Context provideContext(MainApplication application) {
        return application;
    }
}
