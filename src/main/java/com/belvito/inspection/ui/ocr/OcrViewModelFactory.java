package com.belvito.inspection.ui.ocr;

import com.belvito.inspection.api.CaseAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() constructs a fresh OcrViewModel and keeps no reference to it.
 */
public final class OcrViewModelFactory implements Factory<OcrViewModel> {
  private final Provider<CaseAPI> caseRepositoryProvider;

  public OcrViewModelFactory(Provider<CaseAPI> caseRepositoryProvider) {
    this.caseRepositoryProvider = caseRepositoryProvider;
  }

  public static OcrViewModelFactory create(Provider<CaseAPI> caseRepositoryProvider) {
    return new OcrViewModelFactory(caseRepositoryProvider);
  }

  public static OcrViewModel newInstance(Provider<CaseAPI> caseRepositoryProvider) {
    // caseRepositoryProvider.get() is called again for every view model created.
    return new OcrViewModel(caseRepositoryProvider.get());
  }

  @Override
  public OcrViewModel get() {
    return newInstance(caseRepositoryProvider);
  }
}
