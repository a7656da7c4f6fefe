/*
 * Builds a CaseDetailsViewModel for Dagger from three providers. get() delegates to the static
 * newInstance, which creates the view model from a CaseAPI and a SurveyNavigationHelper and then
 * uses CaseDetailsViewModelInjector to set its NotificationHelper2. Every get() therefore returns
 * a new, fully populated view model built from the providers' current instances.
 */
package com.belvito.inspection.ui.casedetails;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.NotificationHelper2;
import com.belvito.inspection.api.SurveyNavigationHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CaseDetailsViewModelFactory implements Factory<CaseDetailsViewModel> {
  private final Provider<CaseAPI> caseApiProvider;

  private final Provider<SurveyNavigationHelper> surveyNavigationHelperProvider;

  private final Provider<NotificationHelper2> notificationHelperProvider;

  public CaseDetailsViewModelFactory(Provider<CaseAPI> caseApiProvider,
      Provider<SurveyNavigationHelper> surveyNavigationHelperProvider,
      Provider<NotificationHelper2> notificationHelperProvider) {
    this.caseApiProvider = caseApiProvider;
    this.surveyNavigationHelperProvider = surveyNavigationHelperProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public CaseDetailsViewModel get() {
    // A new view model is produced on each call; nothing is cached in this factory.
    return newInstance(caseApiProvider, surveyNavigationHelperProvider, notificationHelperProvider);
  }

  public static CaseDetailsViewModelFactory create(Provider<CaseAPI> caseApiProvider,
      Provider<SurveyNavigationHelper> surveyNavigationHelperProvider,
      Provider<NotificationHelper2> notificationHelperProvider) {
    return new CaseDetailsViewModelFactory(caseApiProvider, surveyNavigationHelperProvider, notificationHelperProvider);
  }

  public static CaseDetailsViewModel newInstance(Provider<CaseAPI> caseApi,
      Provider<SurveyNavigationHelper> surveyNavigationHelper,
      Provider<NotificationHelper2> notificationHelper) {
    // Only the CaseAPI and SurveyNavigationHelper values go through the constructor. The
    // NotificationHelper2 value is set afterwards, so notificationApi is still unset while the
    // constructor runs.
    CaseDetailsViewModel instance = new CaseDetailsViewModel(caseApi.get(), surveyNavigationHelper.get());
    // This assignment has to run before the instance is returned so callers never see
    // notificationApi unset.
    CaseDetailsViewModelInjector.injectNotificationApi(instance, notificationHelper.get());
    return instance;
  }
}
