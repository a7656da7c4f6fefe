package com.belvito.inspection.ui.splash;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Despite its name this builds SplashViewModel; SplashActivityViewModel comes from
 * SplashActivityViewModelFactory. Each get() returns a new one.
 */
public final class SplashCoordinatorFactory implements Factory<SplashViewModel> {
  private final Provider<UserAPI> userRepositoryProvider;

  public SplashCoordinatorFactory(Provider<UserAPI> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static SplashCoordinatorFactory create(Provider<UserAPI> userRepositoryProvider) {
    return new SplashCoordinatorFactory(userRepositoryProvider);
  }

  public static SplashViewModel newInstance(Provider<UserAPI> userRepositoryProvider) {
    return new SplashViewModel(userRepositoryProvider.get());
  }

  @Override
  public SplashViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
