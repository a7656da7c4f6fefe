package com.belvito.inspection.ui.history;

import com.belvito.inspection.api.InspectionHistoryRepository;
import com.belvito.inspection.repo.api.WorkManagerAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() constructs a new HistoryViewModel; no instance is shared between calls.
 */
public final class HistoryViewModelFactory implements Factory<HistoryViewModel> {


    private final Provider<InspectionHistoryRepository> providerA;
    private final Provider<WorkManagerAPI> providerB;
    public HistoryViewModelFactory(Provider<InspectionHistoryRepository> providerA, Provider<WorkManagerAPI> providerB) {
        this.providerA  = providerA;
        this.providerB = providerB;
    }

    public static HistoryViewModelFactory create(
            Provider<InspectionHistoryRepository> providerA,
            Provider<WorkManagerAPI> providerB
    ) {
        return new HistoryViewModelFactory(providerA, providerB);
    }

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
        return provideInstance(providerA, providerB);
    }
}
