/*
 * Creates ProfileViewModel objects from a UserAPI provider for Dagger. get() delegates to the
 * static newInstance, so code holding only a provider can build a view model without a factory
 * instance, and create is a static alias for the constructor.
 */
package com.belvito.inspection.ui.profile;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileViewModelFactory implements Factory<ProfileViewModel> {
  private final Provider<UserAPI> userApiProvider;

  public ProfileViewModelFactory(Provider<UserAPI> userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  public static ProfileViewModelFactory create(Provider<UserAPI> userApiProvider) {
    return new ProfileViewModelFactory(userApiProvider);
  }

  public static ProfileViewModel newInstance(Provider<UserAPI> userApiProvider) {
    // userApiProvider.get() runs once for each view model built, not once per factory.
    return new ProfileViewModel(userApiProvider.get());
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(userApiProvider);
  }
}
