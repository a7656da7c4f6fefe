package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;

import h.c.d;
import l.a.a;

/**
 * Builds a new RecordPaymentWorkerFactory each time get() is called.
 */
public final class RecordPaymentWorkerFactory_Factory implements d<RecordPaymentWorker.RecordPaymentWorkerFactory> {
  private final a<CaseAPI> inspectionRepositoryProvider;

  public RecordPaymentWorkerFactory_Factory(a<CaseAPI> inspectionRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  @Override
  public RecordPaymentWorker.RecordPaymentWorkerFactory get() {
    return newInstance(inspectionRepositoryProvider);
  }

  /**
   * This only wraps the provider, and no CaseAPI is resolved until get().
   */
  public static RecordPaymentWorkerFactory_Factory create(
      a<CaseAPI> inspectionRepositoryProvider) {
    return new RecordPaymentWorkerFactory_Factory(inspectionRepositoryProvider);
  }

  public static RecordPaymentWorker.RecordPaymentWorkerFactory newInstance(
      a<CaseAPI> inspectionRepository) {
    // The provider is read once per call, and that value is handed to the new factory.
    return new RecordPaymentWorker.RecordPaymentWorkerFactory(inspectionRepository.get());
  }
}
