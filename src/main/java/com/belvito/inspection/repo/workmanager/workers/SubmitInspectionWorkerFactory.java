/*
 * Supplies a SubmitInspectionWorker.SubmitInspectionWorkerFactory to Dagger, built around both a
 * CaseAPI and a SurveyApi. The constructor only stores the two providers. get() passes them to the
 * static newInstance, which pulls one instance from each at call time, so every get() builds a
 * fresh factory from whatever the providers return then.
 */
package com.belvito.inspection.repo.workmanager.workers;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.SurveyApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SubmitInspectionWorkerFactory implements Factory<SubmitInspectionWorker.SubmitInspectionWorkerFactory> {
  private final Provider<CaseAPI> caseApiProvider;

  private final Provider<SurveyApi> surveyApiProvider;

  public SubmitInspectionWorkerFactory(Provider<CaseAPI> caseApiProvider,
      Provider<SurveyApi> surveyApiProvider) {
    this.caseApiProvider = caseApiProvider;
    this.surveyApiProvider = surveyApiProvider;
  }

  @Override
  public SubmitInspectionWorker.SubmitInspectionWorkerFactory get() {
    return newInstance(caseApiProvider, surveyApiProvider);
  }

  public static SubmitInspectionWorkerFactory create(
      Provider<CaseAPI> caseApiProvider,
      Provider<SurveyApi> surveyApiProvider) {
    return new SubmitInspectionWorkerFactory(caseApiProvider, surveyApiProvider);
  }

  public static SubmitInspectionWorker.SubmitInspectionWorkerFactory newInstance(
      Provider<CaseAPI> caseApi, Provider<SurveyApi> surveyApi) {
    // The CaseAPI is fetched before the SurveyApi, matching the constructor's parameter order;
    // swapping the providers would not compile, since their types differ.
    return new SubmitInspectionWorker.SubmitInspectionWorkerFactory(caseApi.get(), surveyApi.get());
  }
}
