package com.belvito.inspection.ui.preference;

import com.belvito.inspection.api.UserApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new PreferencesViewModel, so nothing is cached between calls.
 */
public final class PreferencesViewModelFactory implements Factory<PreferencesViewModel> {
  private final Provider<UserApi> userRepositoryProvider;

  public PreferencesViewModelFactory(Provider<UserApi> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static PreferencesViewModelFactory create(Provider<UserApi> userRepositoryProvider) {
    return new PreferencesViewModelFactory(userRepositoryProvider);
  }

  public static PreferencesViewModel newInstance(Provider<UserApi> userRepositoryProvider) {
    // userRepositoryProvider.get() runs once for each view model built, not once per factory.
    return new PreferencesViewModel(userRepositoryProvider.get());
  }

  @Override
  public PreferencesViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
