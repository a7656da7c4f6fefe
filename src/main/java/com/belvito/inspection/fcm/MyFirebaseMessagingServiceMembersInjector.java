package com.belvito.inspection.fcm;

import com.belvito.inspection.api.NotificationHelper2;
import com.belvito.inspection.api.UserAPI;

/**
 * Assigns fields directly, so userAPI and notificationApi on MyFirebaseMessagingService must stay
 * non-private. Either setter may run first.
 */
public final class MyFirebaseMessagingServiceMembersInjector {
  public static void injectUserAPI(MyFirebaseMessagingService instance, UserAPI userApi) {
    instance.userAPI = userApi;
  }

  public static void injectNotificationApi(MyFirebaseMessagingService instance, NotificationHelper2 notificationApi) {
    instance.notificationApi = notificationApi;
  }
}
