package com.belvito.inspection.ui.home;

import androidx.lifecycle.c0;

public final class HomeActivityMembersInjector implements h.b<HomeActivity> {
    /**
     * Takes c0.b rather than ViewModelFactory and writes it straight into the field.
     */
    public static void injectViewModelFactory(HomeActivity instance, c0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
