/*
 * Places a ViewModelFactory into a SurveyFrag by direct field assignment; a null factory is stored
 * as is.
 */
package com.belvito.inspection.ui.survey;

import com.belvito.inspection.ViewModelFactory;

public final class SurveyFragMembersInjector {
  public static void injectViewModelFactory(SurveyFrag instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
