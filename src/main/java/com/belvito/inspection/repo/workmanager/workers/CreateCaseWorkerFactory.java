/*
 * Supplies a CreateCaseWorker.CreateCaseWorkerFactory to Dagger, built around a CaseAPI. Both
 * get() and the static newInstance read the CaseAPI from its provider at call time, so each get()
 * builds a new factory from whatever instance the provider returns then.
 */
package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CreateCaseWorkerFactory implements Factory<CreateCaseWorker.CreateCaseWorkerFactory> {
  private final Provider<CaseAPI> caseApiProvider;

  public CreateCaseWorkerFactory(Provider<CaseAPI> caseApiProvider) {
    this.caseApiProvider = caseApiProvider;
  }

  @Override
  public CreateCaseWorker.CreateCaseWorkerFactory get() {
    return newInstance(caseApiProvider);
  }

  public static CreateCaseWorkerFactory create(
      Provider<CaseAPI> caseApiProvider) {
    return new CreateCaseWorkerFactory(caseApiProvider);
  }

  public static CreateCaseWorker.CreateCaseWorkerFactory newInstance(
      Provider<CaseAPI> caseApi) {
    // The provider is queried here rather than in the constructor, so the CaseAPI is not fetched
    // until a factory is requested.
    return new CreateCaseWorker.CreateCaseWorkerFactory(caseApi.get());
  }
}
