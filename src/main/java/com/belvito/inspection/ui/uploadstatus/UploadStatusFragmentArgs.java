package com.belvito.inspection.ui.uploadstatus;

import android.os.Bundle;

public class UploadStatusFragmentArgs {
  private boolean isRetry;
  private String caseId;

  private UploadStatusFragmentArgs() {
    // A missing "isRetry" key reads as false and a missing "internalCaseID" key as null.
    this.isRetry = false;
    this.caseId = null;
  }

  public static UploadStatusFragmentArgs fromBundle(Bundle bundle) {
    UploadStatusFragmentArgs __result = new UploadStatusFragmentArgs();
    if (bundle.containsKey("isRetry")) {
      __result.isRetry = bundle.getBoolean("isRetry");
    }
    // The survey and the payment screen hand the internal case id under "internalCaseID".
    if (bundle.containsKey("internalCaseID")) {
      __result.caseId = bundle.getString("internalCaseID");
    }
    return __result;
  }

  public boolean isRetry() {
    return isRetry;
  }

  public String getCaseId() {
    return caseId;
  }
}
