package com.belvito.inspection.fcm;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.NotificationHelper2;

import dagger.MembersInjector;

/**
 * Assigns fields directly, so caseApi and notificationApi on ActionReceiver must stay non-private.
 * The two setters are independent of each other.
 */
public final class ActionReceiverMembersInjector implements MembersInjector<ActionReceiver> {

  public static void injectReceiverDependency(ActionReceiver instance, CaseAPI caseApi) {
    instance.caseApi = caseApi;
  }
  public static void injectMessagingDependency(ActionReceiver instance, NotificationHelper2 notificationApi) {
    instance.notificationApi = notificationApi;
  }
}
