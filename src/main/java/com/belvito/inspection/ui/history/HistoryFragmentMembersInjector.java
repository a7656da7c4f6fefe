/*
 * Sets a HistoryFragment's viewModelFactory field to the passed ViewModelFactory reference, with
 * no null check.
 */
package com.belvito.inspection.ui.history;

import com.belvito.inspection.ViewModelFactory;

public final class HistoryFragmentMembersInjector {
    public static void injectViewModelFactory(HistoryFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
