/*
 * AndroidInjector whose inject fills RescheduleCaseDialog members; the nested Builder extends
 * AndroidInjector.Builder to create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.reschedulecase.RescheduleCaseDialog;

import dagger.android.AndroidInjector;

public interface RescheduleCaseDialogSubcomponent extends AndroidInjector<RescheduleCaseDialog> {

    abstract class Builder extends AndroidInjector.Builder<RescheduleCaseDialog> {
    }
}
