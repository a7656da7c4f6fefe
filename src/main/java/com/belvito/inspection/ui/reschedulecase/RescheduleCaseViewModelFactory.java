package com.belvito.inspection.ui.reschedulecase;

import com.belvito.inspection.api.CaseAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() constructs a fresh RescheduleCaseViewModel and keeps no reference to it.
 */
public final class RescheduleCaseViewModelFactory implements Factory<RescheduleCaseViewModel> {
  private final Provider<CaseAPI> caseRepositoryProvider;

  public RescheduleCaseViewModelFactory(Provider<CaseAPI> caseRepositoryProvider) {
    this.caseRepositoryProvider = caseRepositoryProvider;
  }

  public static RescheduleCaseViewModelFactory create(Provider<CaseAPI> caseRepositoryProvider) {
    return new RescheduleCaseViewModelFactory(caseRepositoryProvider);
  }

  public static RescheduleCaseViewModel newInstance(Provider<CaseAPI> caseRepositoryProvider) {
    // caseRepositoryProvider.get() is called again for every view model created.
    return new RescheduleCaseViewModel(caseRepositoryProvider.get());
  }

  @Override
  public RescheduleCaseViewModel get() {
    return newInstance(caseRepositoryProvider);
  }
}
