package com.belvito.inspection.ui.payment;

import com.belvito.inspection.api.CaseAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() constructs a fresh PaymentViewModel and keeps no reference to it.
 */
public final class PaymentViewModelFactory implements Factory<PaymentViewModel> {
  private final Provider<CaseAPI> caseRepositoryProvider;

  public PaymentViewModelFactory(Provider<CaseAPI> caseRepositoryProvider) {
    this.caseRepositoryProvider = caseRepositoryProvider;
  }

  public static PaymentViewModelFactory create(Provider<CaseAPI> caseRepositoryProvider) {
    return new PaymentViewModelFactory(caseRepositoryProvider);
  }

  public static PaymentViewModel newInstance(Provider<CaseAPI> caseRepositoryProvider) {
    // caseRepositoryProvider.get() is called again for every view model created.
    return new PaymentViewModel(caseRepositoryProvider.get());
  }

  @Override
  public PaymentViewModel get() {
    return newInstance(caseRepositoryProvider);
  }
}
