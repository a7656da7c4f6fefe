/*
 * Stores an androidx ViewModelProvider.Factory, not the app's own ViewModelFactory type, in a
 * SplashActivity's viewModel_Factory field.
 */
package com.belvito.inspection.ui.splash;

import androidx.lifecycle.ViewModelProvider;

public final class SplashActivityMembersInjector {
  public static void injectViewModelFactory(SplashActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModel_Factory = viewModelFactory;
  }
}
