package com.belvito.inspection.model;

import com.belvito.inspection.MainApplication;

import h.c.d;
import l.a.a;
import retrofit2.Retrofit;

// Factory that builds an OcrModel from its injected providers
public final class ServiceProvider implements d<OcrModel> {
  private final a<Retrofit> retrofit;

  private final a<MainApplication> mainApplication;

  public ServiceProvider(a<Retrofit> retrofitProvider, a<MainApplication> mainApplicationProvider) {
    this.retrofit = retrofitProvider;
    this.mainApplication = mainApplicationProvider;
  }

  /**
   * Only wraps the sources; nothing is resolved until get() on the result.
   */
  public static ServiceProvider create(
      a<Retrofit> retrofitProvider, a<MainApplication> mainApplicationProvider) {
    return new ServiceProvider(retrofitProvider, mainApplicationProvider);
  }

  /**
   * Resolves both sources via get() on every call and always builds a new OcrModel, so callers
   * never share an instance.
   */
  public static OcrModel newInstance(
      a<Retrofit> retrofitProvider, a<MainApplication> mainApplicationProvider) {
    return new OcrModel(retrofitProvider.get(), mainApplicationProvider.get());
  }

  @Override
  public OcrModel get() {
    return newInstance(retrofit, mainApplication);
  }
}
