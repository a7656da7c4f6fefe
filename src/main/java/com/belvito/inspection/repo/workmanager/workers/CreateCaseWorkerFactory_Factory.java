package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;

import h.c.d;
import l.a.a;

/**
 * Builds a new CreateCaseWorkerFactory each time get() is called.
 */
public final class CreateCaseWorkerFactory_Factory implements d<CreateCaseWorker.CreateCaseWorkerFactory> {
  private final a<CaseAPI> inspectionRepositoryProvider;

  public CreateCaseWorkerFactory_Factory(a<CaseAPI> inspectionRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  @Override
  public CreateCaseWorker.CreateCaseWorkerFactory get() {
    return newInstance(inspectionRepositoryProvider);
  }

  /**
   * This only wraps the provider, and no CaseAPI is resolved until get().
   */
  public static CreateCaseWorkerFactory_Factory create(
      a<CaseAPI> inspectionRepositoryProvider) {
    return new CreateCaseWorkerFactory_Factory(inspectionRepositoryProvider);
  }

  public static CreateCaseWorker.CreateCaseWorkerFactory newInstance(
      a<CaseAPI> inspectionRepository) {
    // The provider is read once per call, and that value is passed to the new factory.
    return new CreateCaseWorker.CreateCaseWorkerFactory(inspectionRepository.get());
  }
}
