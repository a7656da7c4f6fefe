package com.belvito.inspection.api;

import com.belvito.inspection.model.CaseModel;
import com.belvito.inspection.model.OcrModel;

/**
 * Builds a new CaseAPI on every get() from a CaseModel, an OcrModel and a CaseWorkInitializer.
 * None of the three is resolved until then.
 */
public final class InspectionPresenterFactory implements h.c.d<CaseAPI> {
    private final l.a.a<CaseModel> inspectionRepositoryProvider;
    private final l.a.a<OcrModel> reportRepositoryProvider;
    private final l.a.a<CaseWorkInitializer> serviceProvider;

    public InspectionPresenterFactory(l.a.a<CaseModel> inspectionRepositoryProvider, l.a.a<OcrModel> reportRepositoryProvider, l.a.a<CaseWorkInitializer> serviceProvider) {
        this.inspectionRepositoryProvider = inspectionRepositoryProvider;
        this.reportRepositoryProvider = reportRepositoryProvider;
        this.serviceProvider = serviceProvider;
    }

    public static InspectionPresenterFactory create(l.a.a<CaseModel> inspectionRepositoryProvider, l.a.a<OcrModel> reportRepositoryProvider, l.a.a<CaseWorkInitializer> serviceProvider) {
        return new InspectionPresenterFactory(inspectionRepositoryProvider, reportRepositoryProvider, serviceProvider);
    }

    public static CaseAPI newInstance(l.a.a<CaseModel> inspectionRepositoryProvider, l.a.a<OcrModel> reportRepositoryProvider, l.a.a<CaseWorkInitializer> serviceProvider) {
        // Java evaluates arguments left to right, so CaseModel is fetched first and
        // CaseWorkInitializer last. This order must match the CaseAPI constructor.
        return new CaseAPI(inspectionRepositoryProvider.get(), reportRepositoryProvider.get(), serviceProvider.get());
    }

    @Override
    public CaseAPI get() {
        return newInstance(this.inspectionRepositoryProvider, this.reportRepositoryProvider, this.serviceProvider);
    }
}
