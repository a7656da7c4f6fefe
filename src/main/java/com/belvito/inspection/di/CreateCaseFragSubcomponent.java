/*
 * AndroidInjector for CreateCaseFrag, with a nested Builder extending AndroidInjector.Builder to
 * create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.createcase.CreateCaseFrag;

import dagger.android.AndroidInjector;

public interface CreateCaseFragSubcomponent extends AndroidInjector<CreateCaseFrag> {

    abstract class Builder extends AndroidInjector.Builder<CreateCaseFrag> {
    }
}
