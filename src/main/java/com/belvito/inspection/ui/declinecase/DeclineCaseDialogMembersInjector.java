/*
 * Sets a DeclineCaseDialog's viewModelFactory field to the passed ViewModelFactory reference, with
 * no null check.
 */
package com.belvito.inspection.ui.declinecase;

import com.belvito.inspection.ViewModelFactory;

public final class DeclineCaseDialogMembersInjector {
    public static void injectViewModelFactory(DeclineCaseDialog instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
