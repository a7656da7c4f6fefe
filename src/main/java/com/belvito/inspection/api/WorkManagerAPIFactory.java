package com.belvito.inspection.api;

import com.belvito.inspection.repo.api.WorkManagerAPI;

import com.belvito.inspection.model.WorkManagerModel;

/**
 * Produces a new WorkManagerAPI on each get() from the WorkManagerModel in
 * notificationRepositoryProvider. The CaseAPI and SurveyApi factories both take a
 * WorkManagerAPI.
 */
public final class WorkManagerAPIFactory implements dagger.internal.Factory<WorkManagerAPI> {
    private final javax.inject.Provider<WorkManagerModel> notificationRepositoryProvider;

    public WorkManagerAPIFactory(javax.inject.Provider<WorkManagerModel> notificationRepositoryProvider) {
        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    public static WorkManagerAPIFactory create(javax.inject.Provider<WorkManagerModel> notificationRepositoryProvider) {
        return new WorkManagerAPIFactory(notificationRepositoryProvider);
    }

    public static WorkManagerAPI newInstance(javax.inject.Provider<WorkManagerModel> notificationRepositoryProvider) {
        return new WorkManagerAPI(notificationRepositoryProvider.get());
    }

    @Override
    public WorkManagerAPI get() {
        return newInstance(this.notificationRepositoryProvider);
    }
}
