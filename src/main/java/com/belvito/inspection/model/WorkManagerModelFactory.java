/*
 * Builds a new WorkManagerModel on each get() from an AppDatabase, a MainApplication and a
 * SharedPreferences provider, with no Retrofit involved. The constructor and create only keep the
 * providers, and their values are read later, in newInstance.
 */
package com.belvito.inspection.model;

import android.content.SharedPreferences;

import com.belvito.inspection.MainApplication;
import com.belvito.inspection.repo.room.AppDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

// Factory that builds a WorkManagerModel from its injected providers
public final class WorkManagerModelFactory implements Factory<WorkManagerModel> {
  /**
   * Each provider field is resolved per get(), not once.
   */
  private final Provider<AppDatabase> appDatabase;

  private final Provider<MainApplication> mainApplication;

  private final Provider<SharedPreferences> sharedPreferences;

  public WorkManagerModelFactory(
      Provider<AppDatabase> appDatabaseProvider,
      Provider<MainApplication> mainApplicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.appDatabase = appDatabaseProvider;
    this.mainApplication = mainApplicationProvider;
    this.sharedPreferences = sharedPreferencesProvider;
  }

  public static WorkManagerModelFactory create(
      Provider<AppDatabase> appDatabaseProvider,
      Provider<MainApplication> mainApplicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new WorkManagerModelFactory(
        appDatabaseProvider, mainApplicationProvider, sharedPreferencesProvider);
  }

  /**
   * Reads the three providers once each, in argument order, and returns a newly constructed
   * WorkManagerModel.
   */
  public static WorkManagerModel newInstance(
      Provider<AppDatabase> appDatabaseProvider,
      Provider<MainApplication> mainApplicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new WorkManagerModel(
        appDatabaseProvider.get(), mainApplicationProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Forwards the stored providers to newInstance.
   */
  @Override
  public WorkManagerModel get() {
    return newInstance(appDatabase, mainApplication, sharedPreferences);
  }
}
