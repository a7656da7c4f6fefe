/*
 * Hands a shared ViewModelFactory to a LoginFrag by writing it straight into the fragment's field.
 */
package com.belvito.inspection.ui.login;

import com.belvito.inspection.ViewModelFactory;

public final class LoginFragMembersInjector {
  public static void injectViewModelFactory(LoginFrag instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
