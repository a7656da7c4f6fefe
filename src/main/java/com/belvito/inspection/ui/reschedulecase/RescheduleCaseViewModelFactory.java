/*
 * Builds RescheduleCaseViewModel instances for Dagger around a stored CaseAPI provider. Each get()
 * runs newInstance, which resolves the provider and constructs the view model, and create builds
 * the factory itself.
 */
package com.belvito.inspection.ui.reschedulecase;

import com.belvito.inspection.api.CaseAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RescheduleCaseViewModelFactory implements Factory<RescheduleCaseViewModel> {
  /**
   * The field is final and set once in the constructor, so a factory always serves the same
   * provider.
   */
  private final Provider<CaseAPI> caseApiProvider;

  public RescheduleCaseViewModelFactory(Provider<CaseAPI> caseApiProvider) {
    this.caseApiProvider = caseApiProvider;
  }

  public static RescheduleCaseViewModelFactory create(Provider<CaseAPI> caseApiProvider) {
    return new RescheduleCaseViewModelFactory(caseApiProvider);
  }

  public static RescheduleCaseViewModel newInstance(Provider<CaseAPI> caseApiProvider) {
    // caseApiProvider.get() is called again for every view model created.
    return new RescheduleCaseViewModel(caseApiProvider.get());
  }

  @Override
  public RescheduleCaseViewModel get() {
    return newInstance(caseApiProvider);
  }
}
