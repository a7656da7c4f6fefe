package com.belvito.inspection.model;

import android.content.SharedPreferences;

import h.c.d;
import l.a.a;
import retrofit2.Retrofit;

// Factory that builds a UtilsRepository from its injected providers
public final class SessionProvider implements d<UtilsRepository> {
  private final a<Retrofit> retrofit;

  private final a<SharedPreferences> sharedPreferences;

  public SessionProvider(
      a<Retrofit> retrofitProvider, a<SharedPreferences> sharedPreferencesProvider) {
    this.retrofit = retrofitProvider;
    this.sharedPreferences = sharedPreferencesProvider;
  }

  /**
   * Only wraps the sources; nothing is resolved until get() is called.
   */
  public static SessionProvider create(
      a<Retrofit> retrofitProvider, a<SharedPreferences> sharedPreferencesProvider) {
    return new SessionProvider(retrofitProvider, sharedPreferencesProvider);
  }

  /**
   * Resolves Retrofit and preferences via get() on every call and returns a new UtilsRepository,
   * so each get() yields a separate repository.
   */
  public static UtilsRepository newInstance(
      a<Retrofit> retrofitProvider, a<SharedPreferences> sharedPreferencesProvider) {
    return new UtilsRepository(retrofitProvider.get(), sharedPreferencesProvider.get());
  }

  @Override
  public UtilsRepository get() {
    return newInstance(retrofit, sharedPreferences);
  }
}
