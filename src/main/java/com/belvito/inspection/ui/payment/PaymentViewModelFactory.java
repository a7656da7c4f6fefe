package com.belvito.inspection.ui.payment;

import com.belvito.inspection.api.CaseAPI;
import h.c.d;
import l.a.a;

/**
 * Each get() constructs a fresh PaymentViewModel and keeps no reference to it.
 */
public final class PaymentViewModelFactory implements d<PaymentViewModel> {
  private final a<CaseAPI> caseRepositoryProvider;

  public PaymentViewModelFactory(a<CaseAPI> caseRepositoryProvider) {
    this.caseRepositoryProvider = caseRepositoryProvider;
  }

  public static PaymentViewModelFactory create(a<CaseAPI> caseRepositoryProvider) {
    return new PaymentViewModelFactory(caseRepositoryProvider);
  }

  public static PaymentViewModel newInstance(a<CaseAPI> caseRepositoryProvider) {
    // caseRepositoryProvider.get() is called again for every view model created.
    return new PaymentViewModel(caseRepositoryProvider.get());
  }

  @Override
  public PaymentViewModel get() {
    return newInstance(caseRepositoryProvider);
  }
}
