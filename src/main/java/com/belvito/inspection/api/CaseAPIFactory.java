package com.belvito.inspection.api;

import com.belvito.inspection.repo.api.WorkManagerAPI;

import com.belvito.inspection.model.CaseModel;
import com.belvito.inspection.model.OCRModel;

/**
 * Builds a new CaseAPI on every get() from a CaseModel, an OCRModel and a WorkManagerAPI.
 * None of the three is resolved until then.
 */
public final class CaseAPIFactory implements dagger.internal.Factory<CaseAPI> {
    private final javax.inject.Provider<CaseModel> inspectionRepositoryProvider;
    private final javax.inject.Provider<OCRModel> reportRepositoryProvider;
    private final javax.inject.Provider<WorkManagerAPI> serviceProvider;

    public CaseAPIFactory(javax.inject.Provider<CaseModel> inspectionRepositoryProvider, javax.inject.Provider<OCRModel> reportRepositoryProvider, javax.inject.Provider<WorkManagerAPI> serviceProvider) {
        this.inspectionRepositoryProvider = inspectionRepositoryProvider;
        this.reportRepositoryProvider = reportRepositoryProvider;
        this.serviceProvider = serviceProvider;
    }

    public static CaseAPIFactory create(javax.inject.Provider<CaseModel> inspectionRepositoryProvider, javax.inject.Provider<OCRModel> reportRepositoryProvider, javax.inject.Provider<WorkManagerAPI> serviceProvider) {
        return new CaseAPIFactory(inspectionRepositoryProvider, reportRepositoryProvider, serviceProvider);
    }

    public static CaseAPI newInstance(javax.inject.Provider<CaseModel> inspectionRepositoryProvider, javax.inject.Provider<OCRModel> reportRepositoryProvider, javax.inject.Provider<WorkManagerAPI> serviceProvider) {
        // Java evaluates arguments left to right, so CaseModel is fetched first and
        // WorkManagerAPI last. This order must match the CaseAPI constructor.
        return new CaseAPI(inspectionRepositoryProvider.get(), reportRepositoryProvider.get(), serviceProvider.get());
    }

    @Override
    public CaseAPI get() {
        return newInstance(this.inspectionRepositoryProvider, this.reportRepositoryProvider, this.serviceProvider);
    }
}
