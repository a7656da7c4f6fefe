package com.belvito.inspection.fcm;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.NotificationHelper2;

/**
 * Assigns fields directly, so caseAPI and notificationAPI on ActionReceiver must stay non-private.
 * The two setters are independent of each other.
 */
public final class ActionReceiverMembersInjector {

  public static void injectCaseAPI(ActionReceiver instance, CaseAPI caseApi) {
    instance.caseAPI = caseApi;
  }
  public static void injectNotificationAPI(ActionReceiver instance, NotificationHelper2 notificationApi) {
    instance.notificationAPI = notificationApi;
  }
}
