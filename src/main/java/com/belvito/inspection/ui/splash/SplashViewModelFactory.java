/*
 * Lets Dagger build SplashViewModel from a UserAPI provider. create wraps the provider in a
 * factory, get() hands it to the static newInstance, and newInstance resolves the provider once
 * per call before constructing the view model.
 */
package com.belvito.inspection.ui.splash;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds SplashViewModel; SplashActivityViewModel comes from
 * SplashActivityViewModelFactory. Each get() returns a new one.
 */
public final class SplashViewModelFactory implements Factory<SplashViewModel> {
  private final Provider<UserAPI> userApiProvider;

  public SplashViewModelFactory(Provider<UserAPI> userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  public static SplashViewModelFactory create(Provider<UserAPI> userApiProvider) {
    return new SplashViewModelFactory(userApiProvider);
  }

  public static SplashViewModel newInstance(Provider<UserAPI> userApiProvider) {
    return new SplashViewModel(userApiProvider.get());
  }

  @Override
  public SplashViewModel get() {
    return newInstance(userApiProvider);
  }
}
