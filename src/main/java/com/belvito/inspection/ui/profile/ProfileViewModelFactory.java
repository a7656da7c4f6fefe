package com.belvito.inspection.ui.profile;

import com.belvito.inspection.api.UserApi;
import h.c.d;
import l.a.a;

/**
 * Each get() builds a new ProfileViewModel, so nothing is cached between calls.
 */
public final class ProfileViewModelFactory implements d<ProfileViewModel> {
  private final a<UserApi> userRepositoryProvider;

  public ProfileViewModelFactory(a<UserApi> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static ProfileViewModelFactory create(a<UserApi> userRepositoryProvider) {
    return new ProfileViewModelFactory(userRepositoryProvider);
  }

  public static ProfileViewModel newInstance(a<UserApi> userRepositoryProvider) {
    // userRepositoryProvider.get() runs once for each view model built, not once per factory.
    return new ProfileViewModel(userRepositoryProvider.get());
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(userRepositoryProvider);
  }
}
