/*
 * Dagger factory for WorkManagerAPI. The constructor and create() store the WorkManagerModel
 * provider, and get() passes it to newInstance, which resolves the model and wraps it.
 */
package com.belvito.inspection.api;

import com.belvito.inspection.repo.api.WorkManagerAPI;

import com.belvito.inspection.model.WorkManagerModel;

/**
 * Produces a new WorkManagerAPI on each get() from the WorkManagerModel in
 * workManagerModelProvider. The CaseAPI and SurveyApi factories both take a
 * WorkManagerAPI.
 */
public final class WorkManagerAPIFactory implements dagger.internal.Factory<WorkManagerAPI> {
    private final javax.inject.Provider<WorkManagerModel> workManagerModelProvider;

    public WorkManagerAPIFactory(javax.inject.Provider<WorkManagerModel> workManagerModelProvider) {
        this.workManagerModelProvider = workManagerModelProvider;
    }

    public static WorkManagerAPIFactory create(javax.inject.Provider<WorkManagerModel> workManagerModelProvider) {
        return new WorkManagerAPIFactory(workManagerModelProvider);
    }

    public static WorkManagerAPI newInstance(javax.inject.Provider<WorkManagerModel> workManagerModelProvider) {
        // The model is fetched at this call, so a provider that throws makes the failure show up
        // here rather than when the factory was created.
        return new WorkManagerAPI(workManagerModelProvider.get());
    }

    @Override
    public WorkManagerAPI get() {
        return newInstance(this.workManagerModelProvider);
    }
}
