/*
 * Injects a CaseDetailsFrag's members as an AndroidInjector, created through its nested Builder.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.casedetails.CaseDetailsFrag;

import dagger.android.AndroidInjector;

public interface CaseDetailsFragSubcomponent extends AndroidInjector<CaseDetailsFrag> {

    abstract class Builder extends AndroidInjector.Builder<CaseDetailsFrag> {
    }
}
