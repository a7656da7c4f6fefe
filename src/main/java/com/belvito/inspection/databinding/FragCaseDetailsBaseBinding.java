/*
 * Abstract base for the case-details screen binding. It stores the Case in caseData, exposes it
 * through getCase, holds the included details-layout binding, and leaves setCase to the subclass.
 */
package com.belvito.inspection.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvito.inspection.repo.pojo.cases.Case;

public abstract class FragCaseDetailsBaseBinding extends ViewDataBinding {
    protected Case caseData;

    public final FragCaseDetailsLayoutBaseBinding includedLayout;

    protected FragCaseDetailsBaseBinding(Object bindingComponent, View root, int localFieldCount
            , FloatingActionButton editFab, FragCaseDetailsLayoutBaseBinding includedLayout) {
        super(bindingComponent, root, localFieldCount);
        this.includedLayout = includedLayout;

        // Registers the included binding as contained by this one, so the two are treated as
        // parent and child.
        setContainedBinding(this.includedLayout );
    }

    public Case getCase() {
        return caseData;
    }

    public abstract void setCase(com.belvito.inspection.repo.pojo.cases.Case aCase);
}
