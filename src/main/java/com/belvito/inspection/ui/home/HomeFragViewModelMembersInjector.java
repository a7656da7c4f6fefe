/*
 * Assigns a NotificationHelper2 to the notificationApi field of an existing HomeFragViewModel.
 * HomeFragViewModelFactory calls this after construction.
 */
package com.belvito.inspection.ui.home;

import com.belvito.inspection.api.NotificationHelper2;

public final class HomeFragViewModelMembersInjector {
    public static void injectNotificationApi(HomeFragViewModel instance, NotificationHelper2 notificationHelper) {
        instance.notificationApi = notificationHelper;
    }
}
