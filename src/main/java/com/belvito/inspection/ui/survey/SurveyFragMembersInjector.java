package com.belvito.inspection.ui.survey;

import com.belvito.inspection.ViewModelFactory;

public final class SurveyFragMembersInjector implements h.b<SurveyFrag> {
  public static void injectViewModelFactory(SurveyFrag instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
