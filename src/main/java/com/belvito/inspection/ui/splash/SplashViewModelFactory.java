package com.belvito.inspection.ui.splash;

import com.belvito.inspection.api.UserApi;
import h.c.d;
import l.a.a;

/**
 * Builds SplashActivityViewModel, not SplashViewModel, which comes from SplashCoordinatorFactory.
 * Each get() returns a new instance.
 */
public final class SplashViewModelFactory implements d<SplashActivityViewModel> {
  private final a<UserApi> userRepositoryProvider;

  public SplashViewModelFactory(a<UserApi> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static SplashViewModelFactory create(a<UserApi> userRepositoryProvider) {
    return new SplashViewModelFactory(userRepositoryProvider);
  }

  public static SplashActivityViewModel newInstance(a<UserApi> userRepositoryProvider) {
    return new SplashActivityViewModel(userRepositoryProvider.get());
  }

  @Override
  public SplashActivityViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
