package com.belvito.inspection.api;

import com.belvito.inspection.model.SurveyModel;

/**
 * Each get() builds a new SurveyApi from a SurveyModel and a CaseWorkInitializer.
 */
public final class UploadManagerFactory implements h.c.d<SurveyApi> {
    private final l.a.a<SurveyModel> uploadRepositoryProvider;
    private final l.a.a<CaseWorkInitializer> serviceProvider;

    public UploadManagerFactory(l.a.a<SurveyModel> uploadRepositoryProvider, l.a.a<CaseWorkInitializer> serviceProvider) {
        this.uploadRepositoryProvider = uploadRepositoryProvider;
        this.serviceProvider = serviceProvider;
    }

    public static UploadManagerFactory create(l.a.a<SurveyModel> uploadRepositoryProvider, l.a.a<CaseWorkInitializer> serviceProvider) {
        return new UploadManagerFactory(uploadRepositoryProvider, serviceProvider);
    }

    public static SurveyApi newInstance(l.a.a<SurveyModel> uploadRepositoryProvider, l.a.a<CaseWorkInitializer> serviceProvider) {
        // SurveyModel is resolved before CaseWorkInitializer because Java evaluates arguments left
        // to right.
        return new SurveyApi(uploadRepositoryProvider.get(), serviceProvider.get());
    }

    @Override
    public SurveyApi get() {
        return newInstance(this.uploadRepositoryProvider, this.serviceProvider);
    }
}
