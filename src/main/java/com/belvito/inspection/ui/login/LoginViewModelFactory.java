package com.belvito.inspection.ui.login;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new LoginViewModel, so nothing is cached between calls.
 */
public final class LoginViewModelFactory implements Factory<LoginViewModel> {
  private final Provider<UserAPI> userRepositoryProvider;

  public LoginViewModelFactory(Provider<UserAPI> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static LoginViewModelFactory create(Provider<UserAPI> userRepositoryProvider) {
    return new LoginViewModelFactory(userRepositoryProvider);
  }

  public static LoginViewModel newInstance(Provider<UserAPI> userRepositoryProvider) {
    // userRepositoryProvider.get() runs once for each view model built, not once per factory.
    return new LoginViewModel(userRepositoryProvider.get());
  }

  @Override
  public LoginViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
