/*
 * Reads the payment screen's arguments from an Android Bundle into a read-only holder. Any key the
 * bundle lacks keeps the value set in the constructor.
 */
package com.belvito.inspection.ui.payment;

import android.os.Bundle;

public class PaymentFragmentArgs {
  private String internalCaseId;
  private float amount;

  private PaymentFragmentArgs() {
    this.internalCaseId = "\"\"";
    this.amount = 0.0F;
  }

  /**
   * A null bundle throws on the first containsKey call, and keys are case-sensitive, so a value
   * stored under any spelling other than "internalCaseID" is ignored.
   */
  public static PaymentFragmentArgs fromBundle(Bundle bundle) {
    PaymentFragmentArgs __result = new PaymentFragmentArgs();
    if (bundle.containsKey("internalCaseID")) {
      __result.internalCaseId = bundle.getString("internalCaseID");
    }
    if (bundle.containsKey("amount")) {
      __result.amount = bundle.getFloat("amount");
    }
    return __result;
  }

  public String getInternalCaseId() {
    return internalCaseId;
  }

  public float getAmount() {
    return amount;
  }
}
