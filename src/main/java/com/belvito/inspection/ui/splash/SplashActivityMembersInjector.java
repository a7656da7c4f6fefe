package com.belvito.inspection.ui.splash;

import androidx.lifecycle.c0;

public final class SplashActivityMembersInjector implements h.b<SplashActivity> {
  public static void injectViewModelFactory(SplashActivity instance,
      c0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
