package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new CreateCaseWorkerFactory each time get() is called.
 */
public final class CreateCaseWorkerFactory implements Factory<CreateCaseWorker.CreateCaseWorkerFactory> {
  private final Provider<CaseAPI> inspectionRepositoryProvider;

  public CreateCaseWorkerFactory(Provider<CaseAPI> inspectionRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  @Override
  public CreateCaseWorker.CreateCaseWorkerFactory get() {
    return newInstance(inspectionRepositoryProvider);
  }

  /**
   * This only wraps the provider, and no CaseAPI is resolved until get().
   */
  public static CreateCaseWorkerFactory create(
      Provider<CaseAPI> inspectionRepositoryProvider) {
    return new CreateCaseWorkerFactory(inspectionRepositoryProvider);
  }

  public static CreateCaseWorker.CreateCaseWorkerFactory newInstance(
      Provider<CaseAPI> inspectionRepository) {
    // The provider is read once per call, and that value is passed to the new factory.
    return new CreateCaseWorker.CreateCaseWorkerFactory(inspectionRepository.get());
  }
}
