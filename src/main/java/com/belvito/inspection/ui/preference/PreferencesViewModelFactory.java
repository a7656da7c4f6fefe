package com.belvito.inspection.ui.preference;

import com.belvito.inspection.api.UserApi;
import h.c.d;
import l.a.a;

/**
 * Each get() builds a new PreferencesViewModel, so nothing is cached between calls.
 */
public final class PreferencesViewModelFactory implements d<PreferencesViewModel> {
  private final a<UserApi> userRepositoryProvider;

  public PreferencesViewModelFactory(a<UserApi> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static PreferencesViewModelFactory create(a<UserApi> userRepositoryProvider) {
    return new PreferencesViewModelFactory(userRepositoryProvider);
  }

  public static PreferencesViewModel newInstance(a<UserApi> userRepositoryProvider) {
    // userRepositoryProvider.get() runs once for each view model built, not once per factory.
    return new PreferencesViewModel(userRepositoryProvider.get());
  }

  @Override
  public PreferencesViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
