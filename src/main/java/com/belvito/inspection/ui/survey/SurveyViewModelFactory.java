package com.belvito.inspection.ui.survey;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.SurveyApi;
import com.belvito.inspection.api.SurveyNavigationHelper;
import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SurveyViewModel on every get() from four providers, and nothing is cached.
 */
public final class SurveyViewModelFactory implements Factory<SurveyViewModel> {
  private final Provider<SurveyApi> surveyRepositoryProvider;

  private final Provider<SurveyNavigationHelper> surveyNavigationHelperProvider;

  private final Provider<CaseAPI> caseRepositoryProvider;

  private final Provider<UserAPI> userRepositoryProvider;

  /**
   * The parameter order is the same in the constructor, create and newInstance, so change all
   * three together.
   */
  public SurveyViewModelFactory(Provider<SurveyApi> surveyRepositoryProvider,
      Provider<SurveyNavigationHelper> surveyNavigationHelperProvider,
      Provider<CaseAPI> caseRepositoryProvider, Provider<UserAPI> userRepositoryProvider) {
    this.surveyRepositoryProvider = surveyRepositoryProvider;
    this.surveyNavigationHelperProvider = surveyNavigationHelperProvider;
    this.caseRepositoryProvider = caseRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static SurveyViewModelFactory create(Provider<SurveyApi> surveyRepositoryProvider,
      Provider<SurveyNavigationHelper> surveyNavigationHelperProvider,
      Provider<CaseAPI> caseRepositoryProvider, Provider<UserAPI> userRepositoryProvider) {
    return new SurveyViewModelFactory(surveyRepositoryProvider, surveyNavigationHelperProvider,
        caseRepositoryProvider, userRepositoryProvider);
  }

  public static SurveyViewModel newInstance(Provider<SurveyApi> surveyRepositoryProvider,
      Provider<SurveyNavigationHelper> surveyNavigationHelperProvider, Provider<CaseAPI> caseRepositoryProvider,
      Provider<UserAPI> userRepositoryProvider) {
    // The four get() calls run left to right: survey, navigation helper, case, then user.
    return new SurveyViewModel(surveyRepositoryProvider.get(), surveyNavigationHelperProvider.get(), caseRepositoryProvider.get(), userRepositoryProvider.get());
  }

  @Override
  public SurveyViewModel get() {
    return newInstance(surveyRepositoryProvider, surveyNavigationHelperProvider, caseRepositoryProvider, userRepositoryProvider);
  }
}
