package com.belvito.inspection.ui.profile;

import com.belvito.inspection.ViewModelFactory;

public final class ProfileFragMembersInjector implements h.b<ProfileFrag> {
  public static void injectViewModelFactory(ProfileFrag instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
