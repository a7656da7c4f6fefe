package com.belvito.inspection.model;

import com.belvito.inspection.MainApplication;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

// Factory that builds an OCRModel from its injected providers
public final class OCRModelFactory implements Factory<OCRModel> {
  private final Provider<Retrofit> retrofit;

  private final Provider<MainApplication> mainApplication;

  public OCRModelFactory(Provider<Retrofit> retrofitProvider, Provider<MainApplication> mainApplicationProvider) {
    this.retrofit = retrofitProvider;
    this.mainApplication = mainApplicationProvider;
  }

  /**
   * Only wraps the sources; nothing is resolved until get() on the result.
   */
  public static OCRModelFactory create(
      Provider<Retrofit> retrofitProvider, Provider<MainApplication> mainApplicationProvider) {
    return new OCRModelFactory(retrofitProvider, mainApplicationProvider);
  }

  /**
   * Resolves both sources via get() on every call and always builds a new OCRModel, so callers
   * never share an instance.
   */
  public static OCRModel newInstance(
      Provider<Retrofit> retrofitProvider, Provider<MainApplication> mainApplicationProvider) {
    return new OCRModel(retrofitProvider.get(), mainApplicationProvider.get());
  }

  @Override
  public OCRModel get() {
    return newInstance(retrofit, mainApplication);
  }
}
