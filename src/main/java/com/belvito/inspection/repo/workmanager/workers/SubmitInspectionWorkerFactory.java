package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.SurveyApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new SubmitInspectionWorkerFactory from the two providers.
 */
public final class SubmitInspectionWorkerFactory implements Factory<SubmitInspectionWorker.SubmitInspectionWorkerFactory> {
  private final Provider<CaseAPI> inspectionRepositoryProvider;

  private final Provider<SurveyApi> submissionRepositoryProvider;

  public SubmitInspectionWorkerFactory(Provider<CaseAPI> inspectionRepositoryProvider,
      Provider<SurveyApi> submissionRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.submissionRepositoryProvider = submissionRepositoryProvider;
  }

  @Override
  public SubmitInspectionWorker.SubmitInspectionWorkerFactory get() {
    return newInstance(inspectionRepositoryProvider, submissionRepositoryProvider);
  }

  /**
   * This stores both providers without resolving either of them.
   */
  public static SubmitInspectionWorkerFactory create(
      Provider<CaseAPI> inspectionRepositoryProvider,
      Provider<SurveyApi> submissionRepositoryProvider) {
    return new SubmitInspectionWorkerFactory(inspectionRepositoryProvider, submissionRepositoryProvider);
  }

  public static SubmitInspectionWorker.SubmitInspectionWorkerFactory newInstance(
      Provider<CaseAPI> inspectionRepository, Provider<SurveyApi> submissionRepository) {
    // Each provider is read once per call, and the CaseAPI value goes first and the SurveyApi
    // value second, matching the constructor.
    return new SubmitInspectionWorker.SubmitInspectionWorkerFactory(inspectionRepository.get(), submissionRepository.get());
  }
}
