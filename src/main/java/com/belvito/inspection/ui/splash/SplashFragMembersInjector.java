package com.belvito.inspection.ui.splash;

import androidx.lifecycle.c0;

public final class SplashFragMembersInjector implements h.b<SplashFrag> {
  public static void injectViewModelFactory(SplashFrag instance,
      c0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
