/*
 * AndroidInjector for CancelCaseDialog; the nested Builder extends AndroidInjector.Builder to
 * create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.cancelcase.CancelCaseDialog;

import dagger.android.AndroidInjector;

public interface CancelCaseDialogSubcomponent extends AndroidInjector<CancelCaseDialog> {

    abstract class Builder extends AndroidInjector.Builder<CancelCaseDialog> {
    }
}
