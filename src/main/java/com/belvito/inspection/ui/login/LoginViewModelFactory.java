package com.belvito.inspection.ui.login;

import com.belvito.inspection.api.UserApi;
import h.c.d;
import l.a.a;

/**
 * Each get() builds a new LoginViewModel, so nothing is cached between calls.
 */
public final class LoginViewModelFactory implements d<LoginViewModel> {
  private final a<UserApi> userRepositoryProvider;

  public LoginViewModelFactory(a<UserApi> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static LoginViewModelFactory create(a<UserApi> userRepositoryProvider) {
    return new LoginViewModelFactory(userRepositoryProvider);
  }

  public static LoginViewModel newInstance(a<UserApi> userRepositoryProvider) {
    // userRepositoryProvider.get() runs once for each view model built, not once per factory.
    return new LoginViewModel(userRepositoryProvider.get());
  }

  @Override
  public LoginViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
