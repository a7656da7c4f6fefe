/*
 * AndroidInjector for HistoryFragment; the nested Builder extends AndroidInjector.Builder to
 * create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.history.HistoryFragment;

import dagger.android.AndroidInjector;

public interface HistoryFragmentSubcomponent extends AndroidInjector<HistoryFragment> {

    abstract class Builder extends AndroidInjector.Builder<HistoryFragment> {
    }
}
