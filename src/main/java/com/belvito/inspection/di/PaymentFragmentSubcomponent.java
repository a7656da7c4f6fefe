/*
 * AndroidInjector for PaymentFragment; the nested Builder extends AndroidInjector.Builder to
 * create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.payment.PaymentFragment;

import dagger.android.AndroidInjector;

public interface PaymentFragmentSubcomponent extends AndroidInjector<PaymentFragment> {

    abstract class Builder extends AndroidInjector.Builder<PaymentFragment> {
    }
}
