/*
 * Stores the given ViewModelFactory into the fragment's viewModelFactory field, replacing whatever
 * it held.
 */
package com.belvito.inspection.injectors;

import com.belvito.inspection.ViewModelFactory;

public final class SignatureFragmentMembersInjector {
  public static void injectViewModelFactory(
      SignatureFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
