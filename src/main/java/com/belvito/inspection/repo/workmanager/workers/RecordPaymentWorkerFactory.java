/*
 * Supplies a RecordPaymentWorker.RecordPaymentWorkerFactory to Dagger, built around a CaseAPI.
 * get() delegates to the static newInstance, which reads the CaseAPI from the provider on each
 * call, so every get() builds a new factory from the instance the provider currently returns.
 */
package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecordPaymentWorkerFactory implements Factory<RecordPaymentWorker.RecordPaymentWorkerFactory> {
  private final Provider<CaseAPI> caseApiProvider;

  public RecordPaymentWorkerFactory(Provider<CaseAPI> caseApiProvider) {
    this.caseApiProvider = caseApiProvider;
  }

  @Override
  public RecordPaymentWorker.RecordPaymentWorkerFactory get() {
    return newInstance(caseApiProvider);
  }

  public static RecordPaymentWorkerFactory create(
      Provider<CaseAPI> caseApiProvider) {
    return new RecordPaymentWorkerFactory(caseApiProvider);
  }

  public static RecordPaymentWorker.RecordPaymentWorkerFactory newInstance(
      Provider<CaseAPI> caseApi) {
    // The CaseAPI is fetched lazily here, not when this factory is constructed.
    return new RecordPaymentWorker.RecordPaymentWorkerFactory(caseApi.get());
  }
}
