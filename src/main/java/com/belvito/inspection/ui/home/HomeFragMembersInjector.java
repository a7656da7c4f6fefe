/*
 * Sets a HomeFrag's viewModelFactory field to the passed ViewModelFactory reference, with no null
 * check.
 */
package com.belvito.inspection.ui.home;

import com.belvito.inspection.ViewModelFactory;

public final class HomeFragMembersInjector {
    public static void injectViewModelFactory(HomeFrag instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
