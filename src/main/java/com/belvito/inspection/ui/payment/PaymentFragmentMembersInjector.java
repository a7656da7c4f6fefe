package com.belvito.inspection.ui.payment;

import com.belvito.inspection.ViewModelFactory;

public final class PaymentFragmentMembersInjector implements h.b<PaymentFragment> {
  public static void injectViewModelFactory(PaymentFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
