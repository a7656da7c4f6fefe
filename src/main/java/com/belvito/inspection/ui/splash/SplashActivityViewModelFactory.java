package com.belvito.inspection.ui.splash;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds SplashActivityViewModel, not SplashViewModel, which comes from SplashViewModelFactory.
 * Each get() returns a new instance.
 */
public final class SplashActivityViewModelFactory implements Factory<SplashActivityViewModel> {
  private final Provider<UserAPI> userRepositoryProvider;

  public SplashActivityViewModelFactory(Provider<UserAPI> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static SplashActivityViewModelFactory create(Provider<UserAPI> userRepositoryProvider) {
    return new SplashActivityViewModelFactory(userRepositoryProvider);
  }

  public static SplashActivityViewModel newInstance(Provider<UserAPI> userRepositoryProvider) {
    return new SplashActivityViewModel(userRepositoryProvider.get());
  }

  @Override
  public SplashActivityViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
