/*
 * Supplies the AppDatabase that StorageModule.provideDatabase makes from a Context. get() goes
 * through proxyProvideAppDatabase, which resolves the Context, and then provideAppDatabase, which
 * calls the module and rejects a null result. No instance is cached here, so each get() calls the
 * module again.
 */
package com.belvito.inspection.di.module;

import android.content.Context;

import com.belvito.inspection.repo.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
    private final StorageModule module;
    private final Provider<Context> contextProvider;

    public AppDatabaseFactory(StorageModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AppDatabaseFactory create(StorageModule module, Provider<Context> contextProvider) {
        return new AppDatabaseFactory(module, contextProvider);
    }

    public static AppDatabase proxyProvideAppDatabase(StorageModule module, Provider<Context> contextProvider) {
        return provideAppDatabase(module, contextProvider.get());
    }

    public static AppDatabase provideAppDatabase(StorageModule module, Context context) {
        AppDatabase database = module.provideDatabase(context);
        // A null from the module throws NullPointerException with this message instead of handing
        // null to consumers.
        Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }

    @Override
    public AppDatabase get() {
        return proxyProvideAppDatabase(this.module, this.contextProvider);
    }
}
