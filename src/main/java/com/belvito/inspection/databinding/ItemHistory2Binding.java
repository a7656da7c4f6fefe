/*
 * Holds typed references to the views of one history row so callers can reach them directly. The
 * abstract class only stores what a subclass passes to its protected constructor, after handing
 * the binding component, root view and local field count to ViewDataBinding. Every field is public
 * and final and is set exactly once there.
 */
package com.belvito.inspection.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding of the item_history_2 row, extended by CaseDetailsBindingImpl. Views arrive in the
 * order CaseDetailsBindingImpl passes them; the menu ImageView is kept as btnMenu.
 */
public abstract class ItemHistory2Binding extends ViewDataBinding {
    public final Barrier barrier3;
    public final Barrier barrier4;
    public final MaterialButton btnRetry;
    public final TextView caseHeader;
    public final LinearLayout casedateContainer;
    public final View divider;
    /**
     * A ConstraintLayout Group applies its visibility to each view it references, so changing
     * groupTime's visibility shows or hides all of those views together.
     */
    public final Group groupTime;
    public final Guideline guideline5;
    public final Guideline guideline6;
    public final ImageView ivImage;
    /**
     * Named differently from the constructor parameter menu that fills it; callers must use
     * btnMenu.
     */
    public final ImageView btnMenu;
    public final TextView textView13;
    public final TextView textView15;
    public final TextView textView17;
    public final TextView textView19;
    public final TextView textView9;
    public final ConstraintLayout top;
    public final ConstraintLayout topHeader;
    public final TextView tvCaseIDValue;
    public final TextView tvCaseImageStatus;
    public final TextView tvCaseRefValue;
    public final TextView tvCaseStatus;
    public final TextView tvCustomerName;
    public final TextView tvDate;
    public final TextView tvTimeValue;
    public final TextView tvVehicleClass;
    public final TextView tvVehicleNo;

    /**
     * The parameters are filled by position, so inserting or reordering one without changing the
     * subclass call shifts later views into the wrong fields. Same-typed neighbours, such as the
     * many TextViews, would still compile and only fail at run time.
     */
    protected ItemHistory2Binding(Object bindingComponent, View root, int localFieldCount
            , Barrier barrier3, Barrier barrier4, MaterialButton btnRetry, TextView caseHeader
            , LinearLayout casedateContainer, View divider, Group groupTime, Guideline guideline5
            , Guideline guideline6, ImageView ivImage, ImageView menu, TextView textView13
            , TextView textView15, TextView textView17, TextView textView19, TextView textView9
            , ConstraintLayout top, ConstraintLayout topHeader, TextView tvCaseIDValue
            , TextView tvCaseImageStatus, TextView tvCaseRefValue, TextView tvCaseStatus
            , TextView tvCustomerName, TextView tvDate, TextView tvTimeValue, TextView tvVehicleClass
            , TextView tvVehicleNo) {
        // Java requires the super call to come first, so the base binding is set up before any
        // final field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.barrier3 = barrier3;
        this.barrier4 = barrier4;
        this.btnRetry = btnRetry;
        this.caseHeader = caseHeader;
        this.casedateContainer = casedateContainer;
        this.divider = divider;
        this.groupTime = groupTime;
        this.guideline5 = guideline5;
        this.guideline6 = guideline6;
        this.ivImage = ivImage;
        // The only assignment whose field and parameter names differ.
        this.btnMenu = menu;
        this.textView13 = textView13;
        this.textView15 = textView15;
        this.textView17 = textView17;
        this.textView19 = textView19;
        this.textView9 = textView9;
        this.top = top;
        this.topHeader = topHeader;
        this.tvCaseIDValue = tvCaseIDValue;
        this.tvCaseImageStatus = tvCaseImageStatus;
        this.tvCaseRefValue = tvCaseRefValue;
        this.tvCaseStatus = tvCaseStatus;
        this.tvCustomerName = tvCustomerName;
        this.tvDate = tvDate;
        this.tvTimeValue = tvTimeValue;
        this.tvVehicleClass = tvVehicleClass;
        this.tvVehicleNo = tvVehicleNo;
    }
}
