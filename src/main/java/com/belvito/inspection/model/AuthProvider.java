package com.belvito.inspection.model;

import android.content.SharedPreferences;

import h.c.d;
import l.a.a;
import retrofit2.Retrofit;

// Factory that builds a UserRepository from its injected providers
public final class AuthProvider implements d<UserRepository> {
  private final a<Retrofit> retrofit;

  private final a<SharedPreferences> sharedPreferences;

  public AuthProvider(a<Retrofit> retrofitProvider, a<SharedPreferences> sharedPreferencesProvider) {
    this.retrofit = retrofitProvider;
    this.sharedPreferences = sharedPreferencesProvider;
  }

  /**
   * Only wraps the sources; nothing is resolved until get() is called.
   */
  public static AuthProvider create(
      a<Retrofit> retrofitProvider, a<SharedPreferences> sharedPreferencesProvider) {
    return new AuthProvider(retrofitProvider, sharedPreferencesProvider);
  }

  /**
   * Resolves Retrofit and preferences via get() on every call and returns a new UserRepository, so
   * each get() yields a separate repository.
   */
  public static UserRepository newInstance(
      a<Retrofit> retrofitProvider, a<SharedPreferences> sharedPreferencesProvider) {
    return new UserRepository(retrofitProvider.get(), sharedPreferencesProvider.get());
  }

  @Override
  public UserRepository get() {
    return newInstance(retrofit, sharedPreferences);
  }
}
