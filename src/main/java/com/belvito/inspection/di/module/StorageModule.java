package com.belvito.inspection.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvito.inspection.repo.room.AppDatabase;

/**
 * Provides the Room database and the app's SharedPreferences file.
 */
public final class StorageModule {

    /**
     * The component asks for the database on every injection, so this returns the one instance
     * AppDatabase keeps.
     */
    public AppDatabase provideDatabase(Context context) {
        return AppDatabase.Companion.getDatabase(context);
    }

    /**
     * "via_belvito" is the file other classes also open by name to read the tokens.
     */
    public SharedPreferences provideSharedPreferences(Context context) {
        return context.getSharedPreferences("via_belvito", Context.MODE_PRIVATE);
    }
}
