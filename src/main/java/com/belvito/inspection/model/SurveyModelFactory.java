/*
 * Wraps four providers and builds a fresh SurveyModel from their current values on every get().
 * The constructor and create only store the providers, and values are read in newInstance.
 */
package com.belvito.inspection.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvito.inspection.repo.room.AppDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

// Factory that builds a SurveyModel from its injected providers
public final class SurveyModelFactory implements Factory<SurveyModel> {
  /**
   * Provider fields are kept so each get() resolves them anew instead of reusing one value.
   */
  private final Provider<Retrofit> retrofit;

  private final Provider<AppDatabase> appDatabase;

  private final Provider<SharedPreferences> sharedPreferences;

  private final Provider<Context> context;

  public SurveyModelFactory(
      Provider<Retrofit> retrofitProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Context> contextProvider) {
    this.retrofit = retrofitProvider;
    this.appDatabase = appDatabaseProvider;
    this.sharedPreferences = sharedPreferencesProvider;
    this.context = contextProvider;
  }

  public static SurveyModelFactory create(
      Provider<Retrofit> retrofitProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Context> contextProvider) {
    return new SurveyModelFactory(
        retrofitProvider, appDatabaseProvider, sharedPreferencesProvider, contextProvider);
  }

  /**
   * Reads each provider once with get(), in the order Retrofit, AppDatabase, SharedPreferences,
   * Context, and passes the values to a new SurveyModel, so every call returns a distinct object.
   */
  public static SurveyModel newInstance(
      Provider<Retrofit> retrofitProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Context> contextProvider) {
    return new SurveyModel(
        retrofitProvider.get(),
        appDatabaseProvider.get(),
        sharedPreferencesProvider.get(),
        contextProvider.get());
  }

  /**
   * Same as newInstance with the stored providers.
   */
  @Override
  public SurveyModel get() {
    return newInstance(retrofit, appDatabase, sharedPreferences, context);
  }
}
