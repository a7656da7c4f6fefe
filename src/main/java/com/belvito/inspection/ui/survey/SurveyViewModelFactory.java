package com.belvito.inspection.ui.survey;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.SurveyApi;
import com.belvito.inspection.api.SurveyNavigationHelper;
import com.belvito.inspection.api.UserApi;
import h.c.d;
import l.a.a;

/**
 * Builds a new SurveyViewModel on every get() from four providers, and nothing is cached.
 */
public final class SurveyViewModelFactory implements d<SurveyViewModel> {
  private final a<SurveyApi> surveyRepositoryProvider;

  /**
   * Despite its name, this holds the SurveyNavigationHelper provider.
   */
  private final a<SurveyNavigationHelper> inspectionRepositoryProvider;

  private final a<CaseAPI> caseRepositoryProvider;

  private final a<UserApi> userRepositoryProvider;

  /**
   * The parameter order is the same in the constructor, create and newInstance, so change all
   * three together.
   */
  public SurveyViewModelFactory(a<SurveyApi> surveyRepositoryProvider,
      a<SurveyNavigationHelper> inspectionRepositoryProvider,
      a<CaseAPI> caseRepositoryProvider, a<UserApi> userRepositoryProvider) {
    this.surveyRepositoryProvider = surveyRepositoryProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.caseRepositoryProvider = caseRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static SurveyViewModelFactory create(a<SurveyApi> surveyRepositoryProvider,
      a<SurveyNavigationHelper> inspectionRepositoryProvider,
      a<CaseAPI> caseRepositoryProvider, a<UserApi> userRepositoryProvider) {
    return new SurveyViewModelFactory(surveyRepositoryProvider, inspectionRepositoryProvider,
        caseRepositoryProvider, userRepositoryProvider);
  }

  public static SurveyViewModel newInstance(a<SurveyApi> surveyRepositoryProvider,
      a<SurveyNavigationHelper> inspectionRepositoryProvider, a<CaseAPI> caseRepositoryProvider,
      a<UserApi> userRepositoryProvider) {
    // The four get() calls run left to right: survey, navigation helper, case, then user.
    return new SurveyViewModel(surveyRepositoryProvider.get(), inspectionRepositoryProvider.get(), caseRepositoryProvider.get(), userRepositoryProvider.get());
  }

  @Override
  public SurveyViewModel get() {
    return newInstance(surveyRepositoryProvider, inspectionRepositoryProvider, caseRepositoryProvider, userRepositoryProvider);
  }
}
