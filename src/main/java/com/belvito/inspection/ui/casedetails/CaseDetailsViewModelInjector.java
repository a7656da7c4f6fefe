/*
 * Assigns the notificationApi field of an existing CaseDetailsViewModel, overwriting any previous
 * helper.
 */
package com.belvito.inspection.ui.casedetails;

import com.belvito.inspection.api.NotificationHelper2;

public final class CaseDetailsViewModelInjector {
  public static void injectNotificationApi(CaseDetailsViewModel instance,
      NotificationHelper2 notificationApi) {
    instance.notificationApi = notificationApi;
  }
}
