package com.belvito.inspection.ui.home;

import androidx.lifecycle.ViewModelProvider;

public final class HomeActivityMembersInjector {
    /**
     * Takes ViewModelProvider.Factory rather than ViewModelFactory and writes it straight into the field.
     */
    public static void injectViewModelFactory(HomeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModel_Factory = viewModelFactory;
    }
}
