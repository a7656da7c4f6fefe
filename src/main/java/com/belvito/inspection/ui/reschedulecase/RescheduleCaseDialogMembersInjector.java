/*
 * Gives a RescheduleCaseDialog its ViewModelFactory by assigning the dialog's field directly from
 * within the same package.
 */
package com.belvito.inspection.ui.reschedulecase;

import com.belvito.inspection.ViewModelFactory;

public final class RescheduleCaseDialogMembersInjector {
  public static void injectViewModelFactory(RescheduleCaseDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
