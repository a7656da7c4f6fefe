package com.belvito.inspection.ui.profile;

import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new ProfileViewModel, so nothing is cached between calls.
 */
public final class ProfileViewModelFactory implements Factory<ProfileViewModel> {
  private final Provider<UserAPI> userRepositoryProvider;

  public ProfileViewModelFactory(Provider<UserAPI> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static ProfileViewModelFactory create(Provider<UserAPI> userRepositoryProvider) {
    return new ProfileViewModelFactory(userRepositoryProvider);
  }

  public static ProfileViewModel newInstance(Provider<UserAPI> userRepositoryProvider) {
    // userRepositoryProvider.get() runs once for each view model built, not once per factory.
    return new ProfileViewModel(userRepositoryProvider.get());
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
