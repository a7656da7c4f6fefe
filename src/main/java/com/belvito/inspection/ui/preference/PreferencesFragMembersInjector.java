/*
 * Injects a ViewModelFactory into a PreferencesFrag by plain field assignment, with no null check
 * on either argument.
 */
package com.belvito.inspection.ui.preference;

import com.belvito.inspection.ViewModelFactory;

public final class PreferencesFragMembersInjector {
  public static void injectViewModelFactory(PreferencesFrag instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
