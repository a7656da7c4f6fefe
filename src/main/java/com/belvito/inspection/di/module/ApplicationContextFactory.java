/*
 * Turns the MainApplication into the Context binding by passing it to
 * ContextModule.provideContext. get() resolves the application through applicationProvider inside
 * proxyProvideContext, and then provideContext calls the module and checks the result for null.
 * Nothing is cached, so the module method runs on each get().
 */
package com.belvito.inspection.di.module;

import android.content.Context;

import com.belvito.inspection.MainApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationContextFactory implements Factory<Context> {
    private final ContextModule module;
    private final Provider<MainApplication> applicationProvider;

    public ApplicationContextFactory(ContextModule module, Provider<MainApplication> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationContextFactory create(ContextModule module, Provider<MainApplication> applicationProvider) {
        return new ApplicationContextFactory(module, applicationProvider);
    }

    public static Context proxyProvideContext(ContextModule module, Provider<MainApplication> applicationProvider) {
        return provideContext(module, applicationProvider.get());
    }

    public static Context provideContext(ContextModule module, MainApplication application) {
        Context context = module.provideContext(application);
        // The binding is non-nullable, so a null Context from the module fails here with
        // NullPointerException carrying this message.
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    @Override
    public Context get() {
        return proxyProvideContext(this.module, this.applicationProvider);
    }
}
