/*
 * Sets the viewModelFactory field on an already created CaseDetailsFrag, replacing any earlier
 * value.
 */
package com.belvito.inspection.ui.casedetails;

import com.belvito.inspection.ViewModelFactory;

public final class CaseDetailsFragMembersInjector {
  public static void injectViewModelFactory(CaseDetailsFrag instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

}
