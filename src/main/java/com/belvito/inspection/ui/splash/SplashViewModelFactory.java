package com.belvito.inspection.ui.splash;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds SplashViewModel; SplashActivityViewModel comes from
 * SplashActivityViewModelFactory. Each get() returns a new one.
 */
public final class SplashViewModelFactory implements Factory<SplashViewModel> {
  private final Provider<UserAPI> userRepositoryProvider;

  public SplashViewModelFactory(Provider<UserAPI> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static SplashViewModelFactory create(Provider<UserAPI> userRepositoryProvider) {
    return new SplashViewModelFactory(userRepositoryProvider);
  }

  public static SplashViewModel newInstance(Provider<UserAPI> userRepositoryProvider) {
    return new SplashViewModel(userRepositoryProvider.get());
  }

  @Override
  public SplashViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
