package com.belvito.inspection.api;

import com.belvito.inspection.model.WorkManagerModel;

/**
 * Produces a new CaseWorkInitializer on each get() from the WorkManagerModel in
 * notificationRepositoryProvider. The CaseAPI and SurveyApi factories both take a
 * CaseWorkInitializer.
 */
public final class InspectionServiceFactory implements h.c.d<CaseWorkInitializer> {
    private final l.a.a<WorkManagerModel> notificationRepositoryProvider;

    public InspectionServiceFactory(l.a.a<WorkManagerModel> notificationRepositoryProvider) {
        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    public static InspectionServiceFactory create(l.a.a<WorkManagerModel> notificationRepositoryProvider) {
        return new InspectionServiceFactory(notificationRepositoryProvider);
    }

    public static CaseWorkInitializer newInstance(l.a.a<WorkManagerModel> notificationRepositoryProvider) {
        return new CaseWorkInitializer(notificationRepositoryProvider.get());
    }

    @Override
    public CaseWorkInitializer get() {
        return newInstance(this.notificationRepositoryProvider);
    }
}
