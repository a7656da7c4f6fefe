/*
 * Supplies PreferencesViewModel instances to Dagger. The factory keeps only a UserAPI provider,
 * and get() goes through the static newInstance, which resolves that provider and passes the
 * result to the view model constructor.
 */
package com.belvito.inspection.ui.preference;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferencesViewModelFactory implements Factory<PreferencesViewModel> {
  private final Provider<UserAPI> userApiProvider;

  public PreferencesViewModelFactory(Provider<UserAPI> userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  public static PreferencesViewModelFactory create(Provider<UserAPI> userApiProvider) {
    return new PreferencesViewModelFactory(userApiProvider);
  }

  public static PreferencesViewModel newInstance(Provider<UserAPI> userApiProvider) {
    // userApiProvider.get() runs once for each view model built, not once per factory.
    return new PreferencesViewModel(userApiProvider.get());
  }

  @Override
  public PreferencesViewModel get() {
    // Nothing is cached, so two get() calls give two distinct view models.
    return newInstance(userApiProvider);
  }
}
