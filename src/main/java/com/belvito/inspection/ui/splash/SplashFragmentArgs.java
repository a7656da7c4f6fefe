/*
 * Reads the splash screen's LogoutUser flag from a Bundle, defaulting to false when the key is
 * absent.
 */
package com.belvito.inspection.ui.splash;

import android.os.Bundle;

public class SplashFragmentArgs {
  private boolean logoutUser;

  private SplashFragmentArgs() {
    this.logoutUser = false;
  }

  public static SplashFragmentArgs fromBundle(Bundle bundle) {
    SplashFragmentArgs __result = new SplashFragmentArgs();
    // The key match is case-sensitive, and a null bundle throws here.
    if (bundle.containsKey("LogoutUser")) {
      __result.logoutUser = bundle.getBoolean("LogoutUser");
    }
    return __result;
  }

  public boolean getLogoutUser() {
    return logoutUser;
  }
}
