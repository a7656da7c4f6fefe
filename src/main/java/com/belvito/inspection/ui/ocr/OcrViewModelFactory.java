package com.belvito.inspection.ui.ocr;

import com.belvito.inspection.api.CaseAPI;
import h.c.d;
import l.a.a;

/**
 * Each get() constructs a fresh OcrViewModel and keeps no reference to it.
 */
public final class OcrViewModelFactory implements d<OcrViewModel> {
  private final a<CaseAPI> caseRepositoryProvider;

  public OcrViewModelFactory(a<CaseAPI> caseRepositoryProvider) {
    this.caseRepositoryProvider = caseRepositoryProvider;
  }

  public static OcrViewModelFactory create(a<CaseAPI> caseRepositoryProvider) {
    return new OcrViewModelFactory(caseRepositoryProvider);
  }

  public static OcrViewModel newInstance(a<CaseAPI> caseRepositoryProvider) {
    // caseRepositoryProvider.get() is called again for every view model created.
    return new OcrViewModel(caseRepositoryProvider.get());
  }

  @Override
  public OcrViewModel get() {
    return newInstance(caseRepositoryProvider);
  }
}
