/*
 * Supplies HistoryViewModel as a dagger Factory that holds one provider for the inspection history
 * repository and one for the work manager API. get() passes both providers to the static
 * provideInstance, which resolves them and calls the two-argument constructor. The static create()
 * builds the factory from the same two providers and resolves neither.
 */
package com.belvito.inspection.ui.history;

import com.belvito.inspection.api.InspectionHistoryRepository;
import com.belvito.inspection.repo.api.WorkManagerAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() constructs a new HistoryViewModel; no instance is shared between calls.
 */
public final class HistoryViewModelFactory implements Factory<HistoryViewModel> {


    private final Provider<InspectionHistoryRepository> inspectionHistoryRepositoryProvider;
    private final Provider<WorkManagerAPI> workManagerApiProvider;
    public HistoryViewModelFactory(Provider<InspectionHistoryRepository> inspectionHistoryRepositoryProvider, Provider<WorkManagerAPI> workManagerApiProvider) {
        this.inspectionHistoryRepositoryProvider  = inspectionHistoryRepositoryProvider;
        this.workManagerApiProvider = workManagerApiProvider;
    }

    /**
     * Only wraps the constructor; no provider is resolved until get() runs.
     */
    public static HistoryViewModelFactory create(
            Provider<InspectionHistoryRepository> inspectionHistoryRepositoryProvider,
            Provider<WorkManagerAPI> workManagerApiProvider
    ) {
        return new HistoryViewModelFactory(inspectionHistoryRepositoryProvider, workManagerApiProvider);
    }

    /**
     * Being static, it lets a caller that holds the providers build a view model without a factory
     * instance; the repository goes first and the work manager second.
     */
    public static HistoryViewModel provideInstance(
            Provider<InspectionHistoryRepository> inspectionHistory,
            Provider<WorkManagerAPI> workManager
    )
   {
        // Both providers are resolved here, so a failing provider shows up on get(), not when the
        // factory is created.
        return new HistoryViewModel(inspectionHistory.get(), workManager.get());
    }

    @Override
    public HistoryViewModel get() {
        return provideInstance(inspectionHistoryRepositoryProvider, workManagerApiProvider);
    }
}
