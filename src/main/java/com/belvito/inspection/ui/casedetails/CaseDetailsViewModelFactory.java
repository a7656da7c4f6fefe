package com.belvito.inspection.ui.casedetails;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.NotificationHelper2;
import com.belvito.inspection.api.SurveyNavigationHelper;

import h.c.d;
import l.a.a;

/**
 * Builds a new CaseDetailsViewModel on every get(), reading each provider once.
 */
public final class CaseDetailsViewModelFactory implements d<CaseDetailsViewModel> {
  private final a<CaseAPI> repositoryProvider;

  private final a<SurveyNavigationHelper> caseRepositoryProvider;

  private final a<NotificationHelper2> paymentRepositoryProvider;

  public CaseDetailsViewModelFactory(a<CaseAPI> repositoryProvider,
      a<SurveyNavigationHelper> caseRepositoryProvider,
      a<NotificationHelper2> paymentRepositoryProvider) {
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
  public static CaseDetailsViewModelFactory create(a<CaseAPI> repositoryProvider,
      a<SurveyNavigationHelper> caseRepositoryProvider,
      a<NotificationHelper2> paymentRepositoryProvider) {
    return new CaseDetailsViewModelFactory(repositoryProvider, caseRepositoryProvider, paymentRepositoryProvider);
  }

  public static CaseDetailsViewModel newInstance(a<CaseAPI> repository,
      a<SurveyNavigationHelper> caseRepository,
      a<NotificationHelper2> paymentRepository) {
    // Only the CaseAPI and SurveyNavigationHelper values go through the constructor. The
    // NotificationHelper2 value is set afterwards, so paymentRepository is still unset while the
    // constructor runs.
    CaseDetailsViewModel instance = new CaseDetailsViewModel(repository.get(), caseRepository.get());
    CaseDetailsViewModelInjector.injectPaymentRepository(instance, paymentRepository.get());
    return instance;
  }
}
