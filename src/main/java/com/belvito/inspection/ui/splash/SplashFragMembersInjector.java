/*
 * Assigns an androidx ViewModelProvider.Factory to a SplashFrag's viewModelFactory field, so any
 * implementation of that interface is accepted.
 */
package com.belvito.inspection.ui.splash;

import androidx.lifecycle.ViewModelProvider;

public final class SplashFragMembersInjector {
  public static void injectViewModelFactory(SplashFrag instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
