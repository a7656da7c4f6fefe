/*
 * Builds SurveyViewModel objects for Dagger from four providers: the survey API, the survey
 * navigation helper, the case API and the user API. The constructor and create keep these
 * providers in final fields. get() passes them to the static newInstance, which resolves each one
 * and hands the four results to the view model constructor.
 */
package com.belvito.inspection.ui.survey;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.SurveyApi;
import com.belvito.inspection.api.SurveyNavigationHelper;
import com.belvito.inspection.api.UserAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SurveyViewModelFactory implements Factory<SurveyViewModel> {
  private final Provider<SurveyApi> surveyApiProvider;

  private final Provider<SurveyNavigationHelper> surveyNavigationHelperProvider;

  private final Provider<CaseAPI> caseApiProvider;

  private final Provider<UserAPI> userApiProvider;

  public SurveyViewModelFactory(Provider<SurveyApi> surveyApiProvider,
      Provider<SurveyNavigationHelper> surveyNavigationHelperProvider,
      Provider<CaseAPI> caseApiProvider, Provider<UserAPI> userApiProvider) {
    this.surveyApiProvider = surveyApiProvider;
    this.surveyNavigationHelperProvider = surveyNavigationHelperProvider;
    this.caseApiProvider = caseApiProvider;
    this.userApiProvider = userApiProvider;
  }

  public static SurveyViewModelFactory create(Provider<SurveyApi> surveyApiProvider,
      Provider<SurveyNavigationHelper> surveyNavigationHelperProvider,
      Provider<CaseAPI> caseApiProvider, Provider<UserAPI> userApiProvider) {
    return new SurveyViewModelFactory(surveyApiProvider, surveyNavigationHelperProvider,
        caseApiProvider, userApiProvider);
  }

  public static SurveyViewModel newInstance(Provider<SurveyApi> surveyApiProvider,
      Provider<SurveyNavigationHelper> surveyNavigationHelperProvider, Provider<CaseAPI> caseApiProvider,
      Provider<UserAPI> userApiProvider) {
    // Java evaluates arguments left to right, so the providers are resolved in parameter order,
    // survey API first and user API last, afresh on every call.
    return new SurveyViewModel(surveyApiProvider.get(), surveyNavigationHelperProvider.get(), caseApiProvider.get(), userApiProvider.get());
  }

  @Override
  public SurveyViewModel get() {
    // No state is kept between calls, so each returned view model is independent of earlier ones.
    return newInstance(surveyApiProvider, surveyNavigationHelperProvider, caseApiProvider, userApiProvider);
  }
}
