package com.belvito.inspection.ui.preference;

import com.belvito.inspection.ViewModelFactory;

public final class PreferencesFragMembersInjector implements h.b<PreferencesFrag> {
  public static void injectViewModelFactory(PreferencesFrag instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
