/*
 * Stores the given ViewModelFactory in a PaymentFragment's field, replacing whatever value the
 * field held before.
 */
package com.belvito.inspection.ui.payment;

import com.belvito.inspection.ViewModelFactory;

public final class PaymentFragmentMembersInjector {
  public static void injectViewModelFactory(PaymentFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
