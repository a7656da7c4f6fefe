/*
 * Sets an OcrFrag's viewModelFactory field directly, so that field must be visible to this
 * package.
 */
package com.belvito.inspection.ui.ocr;

import com.belvito.inspection.ViewModelFactory;

public final class OcrFragMembersInjector {
  public static void injectViewModelFactory(OcrFrag instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
