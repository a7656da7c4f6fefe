package com.belvito.inspection.api;

import com.belvito.inspection.model.CaseModel;
import com.belvito.inspection.model.UserRepository;

/**
 * Builds a fresh InspectionHistoryRepository on each get() from a UserRepository and a CaseModel,
 * both resolved only at that call.
 */
public final class InspectionHistoryRepositoryFactory implements dagger.internal.Factory<InspectionHistoryRepository> {
    private final javax.inject.Provider<UserRepository> userRepositoryProvider;
    private final javax.inject.Provider<CaseModel> inspectionRepositoryProvider;

    public InspectionHistoryRepositoryFactory(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseModel> inspectionRepositoryProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    }

    public static InspectionHistoryRepositoryFactory create(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseModel> inspectionRepositoryProvider) {
        return new InspectionHistoryRepositoryFactory(userRepositoryProvider, inspectionRepositoryProvider);
    }

    public static InspectionHistoryRepository newInstance(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseModel> inspectionRepositoryProvider) {
        // UserRepository is passed first and CaseModel second, matching the constructor's
        // parameter order.
        return new InspectionHistoryRepository(userRepositoryProvider.get(), inspectionRepositoryProvider.get());
    }

    @Override
    public InspectionHistoryRepository get() {
        return newInstance(this.userRepositoryProvider, this.inspectionRepositoryProvider);
    }
}
