/*
 * Builds LoginViewModel instances for Dagger from a UserAPI provider. create wraps the provider in
 * a factory, get() delegates to the static newInstance, and newInstance pulls a UserAPI from the
 * provider and passes it to the view model constructor.
 */
package com.belvito.inspection.ui.login;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginViewModelFactory implements Factory<LoginViewModel> {
  private final Provider<UserAPI> userApiProvider;

  public LoginViewModelFactory(Provider<UserAPI> userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  public static LoginViewModelFactory create(Provider<UserAPI> userApiProvider) {
    return new LoginViewModelFactory(userApiProvider);
  }

  public static LoginViewModel newInstance(Provider<UserAPI> userApiProvider) {
    // userApiProvider.get() runs once for each view model built, not once per factory.
    return new LoginViewModel(userApiProvider.get());
  }

  @Override
  public LoginViewModel get() {
    // Nothing is cached here, so every get() yields a separate LoginViewModel.
    return newInstance(userApiProvider);
  }
}
