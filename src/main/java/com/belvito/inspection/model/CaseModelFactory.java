/*
 * Holds four providers and turns each get() call into a new CaseModel built from their current
 * values. The constructor and create only store the providers, and no provider is read until get()
 * or newInstance runs, so a provider may be bound before its value can be produced.
 */
package com.belvito.inspection.model;

import android.content.SharedPreferences;

import com.belvito.inspection.MainApplication;
import com.belvito.inspection.repo.room.AppDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

// Factory that builds a CaseModel from its injected providers
public final class CaseModelFactory implements Factory<CaseModel> {
  /**
   * Stored, not resolved: each get() asks this provider again.
   */
  private final Provider<Retrofit> retrofit;

  private final Provider<AppDatabase> appDatabase;

  private final Provider<MainApplication> mainApplication;

  private final Provider<SharedPreferences> sharedPreferences;

  public CaseModelFactory(
      Provider<Retrofit> retrofitProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<MainApplication> mainApplicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.retrofit = retrofitProvider;
    this.appDatabase = appDatabaseProvider;
    this.mainApplication = mainApplicationProvider;
    this.sharedPreferences = sharedPreferencesProvider;
  }

  public static CaseModelFactory create(
      Provider<Retrofit> retrofitProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<MainApplication> mainApplicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CaseModelFactory(
        retrofitProvider,
        appDatabaseProvider,
        mainApplicationProvider,
        sharedPreferencesProvider);
  }

  /**
   * Calls get() on each of the four providers in argument order and passes the results straight to
   * the CaseModel constructor, so a fresh CaseModel is returned on every call.
   */
  public static CaseModel newInstance(
      Provider<Retrofit> retrofitProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<MainApplication> mainApplicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CaseModel(
        retrofitProvider.get(),
        appDatabaseProvider.get(),
        mainApplicationProvider.get(),
        sharedPreferencesProvider.get());
  }

  /**
   * Delegates to newInstance with the stored providers.
   */
  @Override
  public CaseModel get() {
    return newInstance(retrofit, appDatabase, mainApplication, sharedPreferences);
  }
}
