package com.belvito.inspection.ui.cancelcase;

import com.belvito.inspection.ViewModelFactory;

import h.b;

public final class CancelCaseDialogInjector implements b<CancelCaseDialog> {
  /**
   * Sets the field directly, and calling it again replaces the earlier value.
   */
  public static void injectViewModelFactory(CancelCaseDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
