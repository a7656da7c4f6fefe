/*
 * Reads the three case-details navigation arguments from a Bundle into a holder that exposes them
 * only through getters. fromBundle checks internalCaseId, serverCaseId and screenType in that
 * order and throws IllegalArgumentException at the first missing key. A key that is present but
 * holds null is accepted and stored as null.
 */
package com.belvito.inspection.ui.casedetails;

import android.os.Bundle;

public class CaseDetailsFragArgs  {
    private String internalCaseId;
    private String serverCaseId;
    private String screenType;

    /**
     * Private, so fromBundle is the only way to obtain an instance.
     */
    private CaseDetailsFragArgs() {
    }

    public static CaseDetailsFragArgs fromBundle(Bundle bundle) {
        CaseDetailsFragArgs __result = new CaseDetailsFragArgs();
        // For example, a bundle containing only internalCaseId fails at the serverCaseId check,
        // and screenType is never examined.
        if (bundle.containsKey("internalCaseId")) {
            String internalCaseId;
            // getString returns null for a key mapped to null or to a non-string value, so the
            // field can be null even though the key was required.
            internalCaseId = bundle.getString("internalCaseId");
            __result.internalCaseId = internalCaseId;
        } else {
            throw new IllegalArgumentException("Required argument \"internalCaseId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("serverCaseId")) {
            String serverCaseId;
            serverCaseId = bundle.getString("serverCaseId");
            __result.serverCaseId = serverCaseId;
        } else {
            throw new IllegalArgumentException("Required argument \"serverCaseId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("screenType")) {
            String screenType;
            screenType = bundle.getString("screenType");
            __result.screenType = screenType;
        } else {
            throw new IllegalArgumentException("Required argument \"screenType\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }


    public String getScreenType() {
        return screenType;
    }

    public String getServerCaseId() {
        return serverCaseId;
    }

    public String getInternalCaseId() {
        return internalCaseId;
    }
}
