/*
 * Binds a Case to the case-details screen by passing it to the included details-layout binding,
 * which fills the views. setCase sets flag 0x2 and invalidateAll sets 0x4; executeBindings
 * forwards the case when either is set, then runs the included binding's own pending work.
 * hasPendingBindings and invalidateAll also consult the included binding, so parent and child
 * refresh together.
 */
package com.belvito.inspection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvito.inspection.BR;
import com.belvito.inspection.R;
import com.belvito.inspection.repo.pojo.cases.Case;

public class FragCaseDetailsBinding extends FragCaseDetailsBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: the include sits in slot 2 under parent slot 1, and edit_fab is found by id
        // into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1
                , new String[] {"frag_casedetails_layout"}
                , new int[] {2}
                , new int[] {R.layout.frag_casedetails_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_fab, 3);
    }
    // views
    private final ScrollView scrollView;
    private final ConstraintLayout constraintLayout;

    public FragCaseDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragCaseDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (FloatingActionButton) bindings[3]
            , (FragCaseDetailsLayoutBaseBinding) bindings[2]
            );
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work when the included binding is dirty.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        // Invalidating the child as well makes a full refresh reach the included layout's views.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setCase(Case aCase) {
        this.caseData = aCase;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.caseData) {
            setCase((Case) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setCase during this pass sets fresh
        // bits for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Case aCase = this.caseData;
        // 0x6 is 0x2 | 0x4. After construction the flags are 0x4, so the case, possibly null, is
        // forwarded; with neither bit set the child keeps its current case.
        if ((dirtyFlags & 0x6L) != 0) {
            this.includedLayout.setCase(aCase);
        }
        // Runs on every pass, so the child applies in this same pass what setCase just flagged on
        // it.
        ViewDataBinding.executeBindingsOn(this.includedLayout);
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
