package com.belvito.inspection.api;

import com.belvito.inspection.model.CaseModel;
import com.belvito.inspection.model.UserRepository;

/**
 * Builds a fresh InspectionHistoryRepository on each get() from a UserRepository and a CaseModel,
 * both resolved only at that call.
 */
public final class ReportPresenterFactory implements h.c.d<InspectionHistoryRepository> {
    private final l.a.a<UserRepository> userRepositoryProvider;
    private final l.a.a<CaseModel> inspectionRepositoryProvider;

    public ReportPresenterFactory(l.a.a<UserRepository> userRepositoryProvider, l.a.a<CaseModel> inspectionRepositoryProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    }

    public static ReportPresenterFactory create(l.a.a<UserRepository> userRepositoryProvider, l.a.a<CaseModel> inspectionRepositoryProvider) {
        return new ReportPresenterFactory(userRepositoryProvider, inspectionRepositoryProvider);
    }

    public static InspectionHistoryRepository newInstance(l.a.a<UserRepository> userRepositoryProvider, l.a.a<CaseModel> inspectionRepositoryProvider) {
        // UserRepository is passed first and CaseModel second, matching the constructor's
        // parameter order.
        return new InspectionHistoryRepository(userRepositoryProvider.get(), inspectionRepositoryProvider.get());
    }

    @Override
    public InspectionHistoryRepository get() {
        return newInstance(this.userRepositoryProvider, this.inspectionRepositoryProvider);
    }
}
