/*
 * Abstract ViewDataBinding subclass that only passes its three constructor arguments to the
 * superclass; DemoLayoutBinding extends it.
 */
package com.belvito.inspection.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class InspectionBinding extends ViewDataBinding {
    protected InspectionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
