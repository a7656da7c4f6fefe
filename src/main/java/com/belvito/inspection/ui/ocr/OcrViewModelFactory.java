/*
 * Produces OcrViewModel instances for Dagger, each built around a CaseAPI taken from the stored
 * provider. get() and the static newInstance share one path, and create is a static wrapper around
 * the constructor.
 */
package com.belvito.inspection.ui.ocr;

import com.belvito.inspection.api.CaseAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OcrViewModelFactory implements Factory<OcrViewModel> {
  private final Provider<CaseAPI> caseApiProvider;

  public OcrViewModelFactory(Provider<CaseAPI> caseApiProvider) {
    this.caseApiProvider = caseApiProvider;
  }

  public static OcrViewModelFactory create(Provider<CaseAPI> caseApiProvider) {
    return new OcrViewModelFactory(caseApiProvider);
  }

  public static OcrViewModel newInstance(Provider<CaseAPI> caseApiProvider) {
    // caseApiProvider.get() is called again for every view model created.
    return new OcrViewModel(caseApiProvider.get());
  }

  @Override
  public OcrViewModel get() {
    return newInstance(caseApiProvider);
  }
}
