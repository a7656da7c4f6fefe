package com.belvito.inspection.api;

import com.belvito.inspection.repo.api.WorkManagerAPI;

import com.belvito.inspection.model.SurveyModel;

/**
 * Each get() builds a new SurveyApi from a SurveyModel and a WorkManagerAPI.
 */
public final class SurveyApiFactory implements dagger.internal.Factory<SurveyApi> {
    private final javax.inject.Provider<SurveyModel> uploadRepositoryProvider;
    private final javax.inject.Provider<WorkManagerAPI> serviceProvider;

    public SurveyApiFactory(javax.inject.Provider<SurveyModel> uploadRepositoryProvider, javax.inject.Provider<WorkManagerAPI> serviceProvider) {
        this.uploadRepositoryProvider = uploadRepositoryProvider;
        this.serviceProvider = serviceProvider;
    }

    public static SurveyApiFactory create(javax.inject.Provider<SurveyModel> uploadRepositoryProvider, javax.inject.Provider<WorkManagerAPI> serviceProvider) {
        return new SurveyApiFactory(uploadRepositoryProvider, serviceProvider);
    }

    public static SurveyApi newInstance(javax.inject.Provider<SurveyModel> uploadRepositoryProvider, javax.inject.Provider<WorkManagerAPI> serviceProvider) {
        // SurveyModel is resolved before WorkManagerAPI because Java evaluates arguments left
        // to right.
        return new SurveyApi(uploadRepositoryProvider.get(), serviceProvider.get());
    }

    @Override
    public SurveyApi get() {
        return newInstance(this.uploadRepositoryProvider, this.serviceProvider);
    }
}
