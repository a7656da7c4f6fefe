package com.belvito.inspection.ui.splash;

import com.belvito.inspection.api.UserApi;
import h.c.d;
import l.a.a;

/**
 * Despite its name this builds SplashViewModel; SplashActivityViewModel comes from
 * SplashViewModelFactory. Each get() returns a new one.
 */
public final class SplashCoordinatorFactory implements d<SplashViewModel> {
  private final a<UserApi> userRepositoryProvider;

  public SplashCoordinatorFactory(a<UserApi> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static SplashCoordinatorFactory create(a<UserApi> userRepositoryProvider) {
    return new SplashCoordinatorFactory(userRepositoryProvider);
  }

  public static SplashViewModel newInstance(a<UserApi> userRepositoryProvider) {
    return new SplashViewModel(userRepositoryProvider.get());
  }

  @Override
  public SplashViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
