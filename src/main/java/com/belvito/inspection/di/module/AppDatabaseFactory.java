package com.belvito.inspection.di.module;

import android.content.Context;

import com.belvito.inspection.repo.room.AppDatabase;

/**
 * Supplies the AppDatabase through StorageModule.provideDatabase, using the Context from
 * contextProvider. This class keeps no reference to the result, so each get() calls the module
 * again.
 */
public final class AppDatabaseFactory implements h.c.d<AppDatabase> {
    private final StorageModule module;
    private final l.a.a<Context> contextProvider;

    public AppDatabaseFactory(StorageModule module, l.a.a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AppDatabaseFactory create(StorageModule module, l.a.a<Context> contextProvider) {
        return new AppDatabaseFactory(module, contextProvider);
    }

    public static AppDatabase proxyProvideAppDatabase(StorageModule module, l.a.a<Context> contextProvider) {
        return provideAppDatabase(module, contextProvider.get());
    }

    /**
     * Use directly when a Context is already at hand.
     */
    public static AppDatabase provideAppDatabase(StorageModule module, Context context) {
        AppDatabase database = module.provideDatabase(context);
        h.c.h_2.a(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }

    @Override
    public AppDatabase get() {
        return proxyProvideAppDatabase(this.module, this.contextProvider);
    }
}
