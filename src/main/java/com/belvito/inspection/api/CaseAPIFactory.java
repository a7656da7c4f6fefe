package com.belvito.inspection.api;

import com.belvito.inspection.repo.api.WorkManagerAPI;

import com.belvito.inspection.model.CaseModel;
import com.belvito.inspection.model.OCRModel;

/**
 * Builds a new CaseAPI on every get() from a CaseModel, an OCRModel and a WorkManagerAPI.
 * None of the three is resolved until then.
 */
public final class CaseAPIFactory implements dagger.internal.Factory<CaseAPI> {
    private final javax.inject.Provider<CaseModel> caseModelProvider;
    private final javax.inject.Provider<OCRModel> ocrModelProvider;
    private final javax.inject.Provider<WorkManagerAPI> workManagerApiProvider;

    public CaseAPIFactory(javax.inject.Provider<CaseModel> caseModelProvider, javax.inject.Provider<OCRModel> ocrModelProvider, javax.inject.Provider<WorkManagerAPI> workManagerApiProvider) {
        this.caseModelProvider = caseModelProvider;
        this.ocrModelProvider = ocrModelProvider;
        this.workManagerApiProvider = workManagerApiProvider;
    }

    public static CaseAPIFactory create(javax.inject.Provider<CaseModel> caseModelProvider, javax.inject.Provider<OCRModel> ocrModelProvider, javax.inject.Provider<WorkManagerAPI> workManagerApiProvider) {
        return new CaseAPIFactory(caseModelProvider, ocrModelProvider, workManagerApiProvider);
    }

    public static CaseAPI newInstance(javax.inject.Provider<CaseModel> caseModelProvider, javax.inject.Provider<OCRModel> ocrModelProvider, javax.inject.Provider<WorkManagerAPI> workManagerApiProvider) {
        // Java evaluates arguments left to right, so CaseModel is fetched first and
        // WorkManagerAPI last. This order must match the CaseAPI constructor.
        return new CaseAPI(caseModelProvider.get(), ocrModelProvider.get(), workManagerApiProvider.get());
    }

    @Override
    public CaseAPI get() {
        return newInstance(this.caseModelProvider, this.ocrModelProvider, this.workManagerApiProvider);
    }
}
