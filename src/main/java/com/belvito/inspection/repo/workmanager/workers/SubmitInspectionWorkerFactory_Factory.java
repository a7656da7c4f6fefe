package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.SurveyApi;

import h.c.d;
import l.a.a;

/**
 * Each get() builds a new SubmitInspectionWorkerFactory from the two providers.
 */
public final class SubmitInspectionWorkerFactory_Factory implements d<SubmitInspectionWorker.SubmitInspectionWorkerFactory> {
  private final a<CaseAPI> inspectionRepositoryProvider;

  private final a<SurveyApi> submissionRepositoryProvider;

  public SubmitInspectionWorkerFactory_Factory(a<CaseAPI> inspectionRepositoryProvider,
      a<SurveyApi> submissionRepositoryProvider) {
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
  public static SubmitInspectionWorkerFactory_Factory create(
      a<CaseAPI> inspectionRepositoryProvider,
      a<SurveyApi> submissionRepositoryProvider) {
    return new SubmitInspectionWorkerFactory_Factory(inspectionRepositoryProvider, submissionRepositoryProvider);
  }

  public static SubmitInspectionWorker.SubmitInspectionWorkerFactory newInstance(
      a<CaseAPI> inspectionRepository, a<SurveyApi> submissionRepository) {
    // Each provider is read once per call, and the CaseAPI value goes first and the SurveyApi
    // value second, matching the constructor.
    return new SubmitInspectionWorker.SubmitInspectionWorkerFactory(inspectionRepository.get(), submissionRepository.get());
  }
}
