/*
 * Supplies SplashActivityViewModel as a dagger Factory that holds one user API provider. get()
 * delegates to the static newInstance, which resolves the provider and passes the result to the
 * constructor; create() only wraps the provider.
 */
package com.belvito.inspection.ui.splash;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds SplashActivityViewModel, not SplashViewModel, which comes from SplashViewModelFactory.
 * Each get() returns a new instance.
 */
public final class SplashActivityViewModelFactory implements Factory<SplashActivityViewModel> {
  private final Provider<UserAPI> userApiProvider;

  public SplashActivityViewModelFactory(Provider<UserAPI> userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  public static SplashActivityViewModelFactory create(Provider<UserAPI> userApiProvider) {
    return new SplashActivityViewModelFactory(userApiProvider);
  }

  /**
   * Takes the provider rather than a UserAPI, so resolution happens inside this call, on each
   * get().
   */
  public static SplashActivityViewModel newInstance(Provider<UserAPI> userApiProvider) {
    return new SplashActivityViewModel(userApiProvider.get());
  }

  @Override
  public SplashActivityViewModel get() {
    return newInstance(userApiProvider);
  }
}
