/*
 * Abstract view-holder base for a data-binding layout. Its constructor takes the binding
 * component, the root view, a count of observed fields and the layout's views as positional
 * parameters. CaseCardBindingImpl subclasses it and must supply the views in exactly this order.
 */
package com.belvito.inspection.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CaseDetailsBinding extends ViewDataBinding {
    /**
     * Subclasses pass views by position, so reordering, adding or removing a parameter means
     * updating every subclass call to match.
     */
    protected CaseDetailsBinding(Object bindingComponent, View root, int localFieldCount
          , androidx.constraintlayout.widget.Barrier barrier3
          , androidx.constraintlayout.widget.Barrier barrier4
          , com.google.android.material.button.MaterialButton btnRetry
          , android.widget.LinearLayout casedateContainer
          , androidx.constraintlayout.widget.Group groupTime
          , androidx.constraintlayout.widget.Guideline guideline5
          , androidx.constraintlayout.widget.Guideline guideline6
          , android.widget.ImageView ivImage
          , android.widget.TextView textView13
          , android.widget.TextView textView15
          , android.widget.TextView textView17
          , android.widget.TextView textView19
          , android.widget.TextView textView5
          , android.widget.TextView textView9
          , android.widget.TextView tvCaseIDValue
          , android.widget.TextView tvCaseImageStatus
          , android.widget.TextView tvCaseRefValue
          , android.widget.TextView tvCaseStatus
          , android.widget.TextView tvCustomerName
          , android.widget.TextView tvDate
          , android.widget.TextView tvTimeValue
          , android.widget.TextView tvVehicleClass
          , android.widget.TextView tvVehicleNo
          ) {
        // ViewDataBinding sizes its table of observed fields from localFieldCount, which
        // CaseCardBindingImpl passes as 0.
        super(bindingComponent, root, localFieldCount);
    }
}
