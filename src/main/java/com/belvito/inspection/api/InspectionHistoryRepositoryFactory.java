/*
 * Supplies an InspectionHistoryRepository built from a UserRepository and a CaseModel. get()
 * passes both stored providers to newInstance, which resolves them and calls the constructor, so
 * each get() yields a new repository.
 */
package com.belvito.inspection.api;

import com.belvito.inspection.model.CaseModel;
import com.belvito.inspection.model.UserRepository;

/**
 * Holds only providers, so nothing is resolved when the factory is built.
 */
public final class InspectionHistoryRepositoryFactory implements dagger.internal.Factory<InspectionHistoryRepository> {
    private final javax.inject.Provider<UserRepository> userRepositoryProvider;
    private final javax.inject.Provider<CaseModel> caseModelProvider;

    public InspectionHistoryRepositoryFactory(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseModel> caseModelProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.caseModelProvider = caseModelProvider;
    }

    public static InspectionHistoryRepositoryFactory create(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseModel> caseModelProvider) {
        return new InspectionHistoryRepositoryFactory(userRepositoryProvider, caseModelProvider);
    }

    /**
     * The user repository is fetched before the CaseModel because Java evaluates arguments left to
     * right, and this order must match the InspectionHistoryRepository constructor parameters.
     */
    public static InspectionHistoryRepository newInstance(javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<CaseModel> caseModelProvider) {
        return new InspectionHistoryRepository(userRepositoryProvider.get(), caseModelProvider.get());
    }

    @Override
    public InspectionHistoryRepository get() {
        return newInstance(this.userRepositoryProvider, this.caseModelProvider);
    }
}
