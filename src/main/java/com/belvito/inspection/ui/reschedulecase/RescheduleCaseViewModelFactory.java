package com.belvito.inspection.ui.reschedulecase;

import com.belvito.inspection.api.CaseAPI;
import h.c.d;
import l.a.a;

/**
 * Each get() constructs a fresh RescheduleCaseViewModel and keeps no reference to it.
 */
public final class RescheduleCaseViewModelFactory implements d<RescheduleCaseViewModel> {
  private final a<CaseAPI> caseRepositoryProvider;

  public RescheduleCaseViewModelFactory(a<CaseAPI> caseRepositoryProvider) {
    this.caseRepositoryProvider = caseRepositoryProvider;
  }

  public static RescheduleCaseViewModelFactory create(a<CaseAPI> caseRepositoryProvider) {
    return new RescheduleCaseViewModelFactory(caseRepositoryProvider);
  }

  public static RescheduleCaseViewModel newInstance(a<CaseAPI> caseRepositoryProvider) {
    // caseRepositoryProvider.get() is called again for every view model created.
    return new RescheduleCaseViewModel(caseRepositoryProvider.get());
  }

  @Override
  public RescheduleCaseViewModel get() {
    return newInstance(caseRepositoryProvider);
  }
}
