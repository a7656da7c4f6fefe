package com.belvito.inspection.model;

import android.content.SharedPreferences;

import com.belvito.inspection.MainApplication;
import com.belvito.inspection.repo.room.AppDatabase;

import h.c.d;
import l.a.a;
import retrofit2.Retrofit;

// Factory that builds a CaseModel from its injected providers
public final class RepositoryProvider implements d<CaseModel> {
  /**
   * Stored unresolved; get() is called on each source only when a CaseModel is built.
   */
  private final a<Retrofit> retrofit;

  private final a<AppDatabase> appDatabase;

  private final a<MainApplication> mainApplication;

  private final a<SharedPreferences> sharedPreferences;

  public RepositoryProvider(
      a<Retrofit> retrofitProvider,
      a<AppDatabase> appDatabaseProvider,
      a<MainApplication> mainApplicationProvider,
      a<SharedPreferences> sharedPreferencesProvider) {
    this.retrofit = retrofitProvider;
    this.appDatabase = appDatabaseProvider;
    this.mainApplication = mainApplicationProvider;
    this.sharedPreferences = sharedPreferencesProvider;
  }

  public static RepositoryProvider create(
      a<Retrofit> retrofitProvider,
      a<AppDatabase> appDatabaseProvider,
      a<MainApplication> mainApplicationProvider,
      a<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryProvider(
        retrofitProvider,
        appDatabaseProvider,
        mainApplicationProvider,
        sharedPreferencesProvider);
  }

  /**
   * Resolves all four sources via get() at call time and always builds a new CaseModel, so no two
   * calls share one.
   */
  public static CaseModel newInstance(
      a<Retrofit> retrofitProvider,
      a<AppDatabase> appDatabaseProvider,
      a<MainApplication> mainApplicationProvider,
      a<SharedPreferences> sharedPreferencesProvider) {
    return new CaseModel(
        retrofitProvider.get(),
        appDatabaseProvider.get(),
        mainApplicationProvider.get(),
        sharedPreferencesProvider.get());
  }

  @Override
  public CaseModel get() {
    // Goes through the static newInstance so both paths build CaseModel the same way.
    return newInstance(retrofit, appDatabase, mainApplication, sharedPreferences);
  }
}
