/*
 * Builds PaymentViewModel objects for Dagger from a CaseAPI provider held for the factory's
 * lifetime. get() forwards to the static newInstance, which fetches a CaseAPI and constructs the
 * view model, while create offers a static way to build the factory itself.
 */
package com.belvito.inspection.ui.payment;

import com.belvito.inspection.api.CaseAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentViewModelFactory implements Factory<PaymentViewModel> {
  private final Provider<CaseAPI> caseApiProvider;

  public PaymentViewModelFactory(Provider<CaseAPI> caseApiProvider) {
    this.caseApiProvider = caseApiProvider;
  }

  public static PaymentViewModelFactory create(Provider<CaseAPI> caseApiProvider) {
    return new PaymentViewModelFactory(caseApiProvider);
  }

  public static PaymentViewModel newInstance(Provider<CaseAPI> caseApiProvider) {
    // caseApiProvider.get() is called again for every view model created.
    return new PaymentViewModel(caseApiProvider.get());
  }

  @Override
  public PaymentViewModel get() {
    return newInstance(caseApiProvider);
  }
}
