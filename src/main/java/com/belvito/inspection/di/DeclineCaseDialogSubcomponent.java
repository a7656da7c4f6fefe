/*
 * AndroidInjector whose inject fills DeclineCaseDialog members; the nested Builder extends
 * AndroidInjector.Builder to create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.declinecase.DeclineCaseDialog;

import dagger.android.AndroidInjector;

public interface DeclineCaseDialogSubcomponent extends AndroidInjector<DeclineCaseDialog> {

    abstract class Builder extends AndroidInjector.Builder<DeclineCaseDialog> {
    }
}
