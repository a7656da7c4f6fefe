/*
 * Binds a case-details layout, rooted in a LinearLayout, by locating its views and passing them to
 * ItemHistory2Binding. A static table maps 27 view ids to slots in the array that mapBindings
 * fills. The private constructor casts each slot to its widget type (barriers, a button, header
 * ConstraintLayouts, a menu ImageView, a divider View and text views) and passes the views to the
 * base class in a fixed order. No data variables are bound, so a bind only clears the dirty flags.
 * The flags start at -1, invalidateAll sets them to 1, and executeBindings resets them to 0.
 */
package com.belvito.inspection.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.belvito.inspection.R;

public class CaseDetailsBindingImpl extends ItemHistory2Binding  {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root, so these ids fill slots 1 to 27, and the array needs
        // the 28 entries requested in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.casedate_container, 1);
        sViewsWithIds.put(R.id.tvDate, 2);
        sViewsWithIds.put(R.id.top, 3);
        sViewsWithIds.put(R.id.top_header, 4);
        sViewsWithIds.put(R.id.case_header, 5);
        sViewsWithIds.put(R.id.tvCaseIDValue, 6);
        sViewsWithIds.put(R.id.tvCaseImageStatus, 7);
        sViewsWithIds.put(R.id.tvCaseStatus, 8);
        sViewsWithIds.put(R.id.menu, 9);
        sViewsWithIds.put(R.id.divider, 10);
        sViewsWithIds.put(R.id.guideline5, 11);
        sViewsWithIds.put(R.id.guideline6, 12);
        sViewsWithIds.put(R.id.ivImage, 13);
        sViewsWithIds.put(R.id.textView9, 14);
        sViewsWithIds.put(R.id.tvCaseRefValue, 15);
        sViewsWithIds.put(R.id.barrier3, 16);
        sViewsWithIds.put(R.id.textView13, 17);
        sViewsWithIds.put(R.id.tvCustomerName, 18);
        sViewsWithIds.put(R.id.textView15, 19);
        sViewsWithIds.put(R.id.tvVehicleNo, 20);
        sViewsWithIds.put(R.id.textView17, 21);
        sViewsWithIds.put(R.id.tvVehicleClass, 22);
        sViewsWithIds.put(R.id.barrier4, 23);
        sViewsWithIds.put(R.id.textView19, 24);
        sViewsWithIds.put(R.id.tvTimeValue, 25);
        sViewsWithIds.put(R.id.btnRetry, 26);
        sViewsWithIds.put(R.id.groupTime, 27);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    // runtime
    private long mDirtyFlags = -1;


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A non-zero value means a bind is still owed, and that includes the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit covers everything because there are no variables or observed fields to
            // track individually.
            mDirtyFlags = 0x1L;
        }
        // Asks ViewDataBinding to schedule executeBindings rather than running it here.
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No values are copied into the views, so resetting the flags completes the bind.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells callers that this layout declares no variable with that id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields registered, no change is ever reported.
        return false;
    }
    public CaseDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private CaseDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are positional and must match the parameter order of ItemHistory2Binding.
        // For example, barrier3 comes first from bindings[16] and tvVehicleNo comes last from
        // bindings[20]. A mismatched index passes the wrong view, or throws ClassCastException
        // when the widget types differ.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            , (androidx.constraintlayout.widget.Barrier) bindings[23]
            , (com.google.android.material.button.MaterialButton) bindings[26]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            );
        // Slot 0 holds the root LinearLayout that mapBindings found first.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so code holding only the view can retrieve it.
        setRootTag(root);
        // Runs last, so every field is assigned before requestRebind() is called.
        invalidateAll();
    }
}
