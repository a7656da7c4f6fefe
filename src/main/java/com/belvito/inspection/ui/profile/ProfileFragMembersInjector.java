/*
 * Writes a ViewModelFactory into a ProfileFrag's viewModelFactory field; the call does nothing
 * beyond that one assignment.
 */
package com.belvito.inspection.ui.profile;

import com.belvito.inspection.ViewModelFactory;

public final class ProfileFragMembersInjector {
  public static void injectViewModelFactory(ProfileFrag instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
