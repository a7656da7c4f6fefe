/*
 * Builds a new UserRepository on each get() from a Retrofit and a SharedPreferences provider, both
 * read at call time rather than at construction.
 */
package com.belvito.inspection.model;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

// Factory that builds a UserRepository from its injected providers
public final class UserRepositoryFactory implements Factory<UserRepository> {
  private final Provider<Retrofit> retrofit;

  private final Provider<SharedPreferences> sharedPreferences;

  public UserRepositoryFactory(Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.retrofit = retrofitProvider;
    this.sharedPreferences = sharedPreferencesProvider;
  }

  public static UserRepositoryFactory create(
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UserRepositoryFactory(retrofitProvider, sharedPreferencesProvider);
  }

  /**
   * Calls get() on the Retrofit provider, then on the SharedPreferences provider, and returns a
   * new UserRepository; nothing is cached between calls.
   */
  public static UserRepository newInstance(
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UserRepository(retrofitProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Passes the providers captured by the constructor to newInstance.
   */
  @Override
  public UserRepository get() {
    return newInstance(retrofit, sharedPreferences);
  }
}
