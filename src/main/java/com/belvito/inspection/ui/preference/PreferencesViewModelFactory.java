package com.belvito.inspection.ui.preference;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new PreferencesViewModel, so nothing is cached between calls.
 */
public final class PreferencesViewModelFactory implements Factory<PreferencesViewModel> {
  private final Provider<UserAPI> userRepositoryProvider;

  public PreferencesViewModelFactory(Provider<UserAPI> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static PreferencesViewModelFactory create(Provider<UserAPI> userRepositoryProvider) {
    return new PreferencesViewModelFactory(userRepositoryProvider);
  }

  public static PreferencesViewModel newInstance(Provider<UserAPI> userRepositoryProvider) {
    // userRepositoryProvider.get() runs once for each view model built, not once per factory.
    return new PreferencesViewModel(userRepositoryProvider.get());
  }

  @Override
  public PreferencesViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
