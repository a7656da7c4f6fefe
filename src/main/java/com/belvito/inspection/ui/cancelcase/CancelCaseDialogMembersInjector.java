/*
 * Sets the viewModelFactory field on an already created CancelCaseDialog, replacing any earlier
 * value.
 */
package com.belvito.inspection.ui.cancelcase;

import com.belvito.inspection.ViewModelFactory;

public final class CancelCaseDialogMembersInjector {
  public static void injectViewModelFactory(CancelCaseDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
