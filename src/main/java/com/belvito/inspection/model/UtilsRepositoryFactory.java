/*
 * Produces a fresh UtilsRepository on every get(), reading its Retrofit and SharedPreferences
 * providers each time; create is a static alternative to the constructor.
 */
package com.belvito.inspection.model;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

// Factory that builds a UtilsRepository from its injected providers
public final class UtilsRepositoryFactory implements Factory<UtilsRepository> {
  private final Provider<Retrofit> retrofit;

  /**
   * Kept as a provider so the value is fetched per call.
   */
  private final Provider<SharedPreferences> sharedPreferences;

  public UtilsRepositoryFactory(
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.retrofit = retrofitProvider;
    this.sharedPreferences = sharedPreferencesProvider;
  }

  public static UtilsRepositoryFactory create(
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UtilsRepositoryFactory(retrofitProvider, sharedPreferencesProvider);
  }

  /**
   * Resolves both providers in argument order and hands the two values to the UtilsRepository
   * constructor, so two calls return two separate repositories.
   */
  public static UtilsRepository newInstance(
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UtilsRepository(retrofitProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Uses the providers stored by the constructor.
   */
  @Override
  public UtilsRepository get() {
    return newInstance(retrofit, sharedPreferences);
  }
}
