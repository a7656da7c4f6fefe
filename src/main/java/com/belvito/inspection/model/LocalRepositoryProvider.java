package com.belvito.inspection.model;

import android.content.SharedPreferences;

import com.belvito.inspection.MainApplication;
import com.belvito.inspection.repo.room.AppDatabase;

import h.c.d;
import l.a.a;

// Factory that builds a WorkManagerModel from its injected providers
public final class LocalRepositoryProvider implements d<WorkManagerModel> {
  private final a<AppDatabase> appDatabase;

  private final a<MainApplication> mainApplication;

  private final a<SharedPreferences> sharedPreferences;

  public LocalRepositoryProvider(
      a<AppDatabase> appDatabaseProvider,
      a<MainApplication> mainApplicationProvider,
      a<SharedPreferences> sharedPreferencesProvider) {
    this.appDatabase = appDatabaseProvider;
    this.mainApplication = mainApplicationProvider;
    this.sharedPreferences = sharedPreferencesProvider;
  }

  /**
   * Stores the sources unresolved; resolution waits until get() is called.
   */
  public static LocalRepositoryProvider create(
      a<AppDatabase> appDatabaseProvider,
      a<MainApplication> mainApplicationProvider,
      a<SharedPreferences> sharedPreferencesProvider) {
    return new LocalRepositoryProvider(
        appDatabaseProvider, mainApplicationProvider, sharedPreferencesProvider);
  }

  /**
   * Unlike the CaseModel factory, no Retrofit is needed. Database, application and preferences are
   * each resolved via get() at call time, and a new WorkManagerModel is built on every call.
   */
  public static WorkManagerModel newInstance(
      a<AppDatabase> appDatabaseProvider,
      a<MainApplication> mainApplicationProvider,
      a<SharedPreferences> sharedPreferencesProvider) {
    return new WorkManagerModel(
        appDatabaseProvider.get(), mainApplicationProvider.get(), sharedPreferencesProvider.get());
  }

  @Override
  public WorkManagerModel get() {
    return newInstance(appDatabase, mainApplication, sharedPreferences);
  }
}
