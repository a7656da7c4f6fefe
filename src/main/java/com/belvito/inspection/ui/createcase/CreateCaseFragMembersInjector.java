/*
 * Sets a CreateCaseFrag's viewModelFactory field to the passed ViewModelFactory reference, with no
 * null check.
 */
package com.belvito.inspection.ui.createcase;

import com.belvito.inspection.ViewModelFactory;

public final class CreateCaseFragMembersInjector {
    public static void injectViewModelFactory(CreateCaseFrag instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
