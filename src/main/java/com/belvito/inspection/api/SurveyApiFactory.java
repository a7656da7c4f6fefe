/*
 * Dagger factory for SurveyApi that keeps two providers. The constructor and create() only store
 * them, and a SurveyModel and a WorkManagerAPI are looked up only when get() or the static
 * newInstance runs.
 */
package com.belvito.inspection.api;

import com.belvito.inspection.repo.api.WorkManagerAPI;

import com.belvito.inspection.model.SurveyModel;

/**
 * Each get() builds a new SurveyApi from a SurveyModel and a WorkManagerAPI.
 */
public final class SurveyApiFactory implements dagger.internal.Factory<SurveyApi> {
    private final javax.inject.Provider<SurveyModel> surveyModelProvider;
    private final javax.inject.Provider<WorkManagerAPI> workManagerApiProvider;

    public SurveyApiFactory(javax.inject.Provider<SurveyModel> surveyModelProvider, javax.inject.Provider<WorkManagerAPI> workManagerApiProvider) {
        this.surveyModelProvider = surveyModelProvider;
        this.workManagerApiProvider = workManagerApiProvider;
    }

    /**
     * A static entry point a component can call instead of the constructor; it only wraps the
     * providers, so no dependency is resolved yet.
     */
    public static SurveyApiFactory create(javax.inject.Provider<SurveyModel> surveyModelProvider, javax.inject.Provider<WorkManagerAPI> workManagerApiProvider) {
        return new SurveyApiFactory(surveyModelProvider, workManagerApiProvider);
    }

    public static SurveyApi newInstance(javax.inject.Provider<SurveyModel> surveyModelProvider, javax.inject.Provider<WorkManagerAPI> workManagerApiProvider) {
        // SurveyModel is resolved before WorkManagerAPI because Java evaluates arguments left
        // to right.
        return new SurveyApi(surveyModelProvider.get(), workManagerApiProvider.get());
    }

    @Override
    public SurveyApi get() {
        // Delegates to newInstance so the instance path and the static path build SurveyApi the
        // same way.
        return newInstance(this.surveyModelProvider, this.workManagerApiProvider);
    }
}
