/*
 * Sets the fragment's viewModelFactory field from outside and overwrites any value it already
 * held.
 */
package com.belvito.inspection.ui.uploadstatus;

import com.belvito.inspection.ViewModelFactory;

public final class UploadStatusFragmentMembersInjector {
  public static void injectViewModelFactory(UploadStatusFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
