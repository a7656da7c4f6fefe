package com.belvito.inspection.fcm;

import com.belvito.inspection.api.NotificationHelper2;
import com.belvito.inspection.api.UserApi;

import dagger.MembersInjector;

/**
 * Assigns fields directly, so userApi and notificationApi on MyFirebaseMessagingService must stay
 * non-private. Either setter may run first.
 */
public final class MyFirebaseMessagingServiceMembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  public static void injectServiceDependency(MyFirebaseMessagingService instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectMessagingDependency(MyFirebaseMessagingService instance, NotificationHelper2 notificationApi) {
    instance.notificationApi = notificationApi;
  }
}
