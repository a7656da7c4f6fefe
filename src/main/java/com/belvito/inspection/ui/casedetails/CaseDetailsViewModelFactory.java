package com.belvito.inspection.ui.casedetails;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.NotificationHelper2;
import com.belvito.inspection.api.SurveyNavigationHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new CaseDetailsViewModel on every get(), reading each provider once.
 */
public final class CaseDetailsViewModelFactory implements Factory<CaseDetailsViewModel> {
  private final Provider<CaseAPI> repositoryProvider;

  private final Provider<SurveyNavigationHelper> caseRepositoryProvider;

  private final Provider<NotificationHelper2> paymentRepositoryProvider;

  public CaseDetailsViewModelFactory(Provider<CaseAPI> repositoryProvider,
      Provider<SurveyNavigationHelper> caseRepositoryProvider,
      Provider<NotificationHelper2> paymentRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.caseRepositoryProvider = caseRepositoryProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  @Override
  public CaseDetailsViewModel get() {
    return newInstance(repositoryProvider, caseRepositoryProvider, paymentRepositoryProvider);
  }

  /**
   * This stores the three providers without resolving any of them.
   */
  public static CaseDetailsViewModelFactory create(Provider<CaseAPI> repositoryProvider,
      Provider<SurveyNavigationHelper> caseRepositoryProvider,
      Provider<NotificationHelper2> paymentRepositoryProvider) {
    return new CaseDetailsViewModelFactory(repositoryProvider, caseRepositoryProvider, paymentRepositoryProvider);
  }

  public static CaseDetailsViewModel newInstance(Provider<CaseAPI> repository,
      Provider<SurveyNavigationHelper> caseRepository,
      Provider<NotificationHelper2> paymentRepository) {
    // Only the CaseAPI and SurveyNavigationHelper values go through the constructor. The
    // NotificationHelper2 value is set afterwards, so paymentRepository is still unset while the
    // constructor runs.
    CaseDetailsViewModel instance = new CaseDetailsViewModel(repository.get(), caseRepository.get());
    CaseDetailsViewModelInjector.injectNotificationApi(instance, paymentRepository.get());
    return instance;
  }
}
