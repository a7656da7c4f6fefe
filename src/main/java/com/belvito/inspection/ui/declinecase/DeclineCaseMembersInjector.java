/*
 * Assigns a NotificationHelper2 to the notificationApi field of an already built
 * DeclineCaseViewModel. DeclineCaseViewModelFactory calls this right after construction.
 */
package com.belvito.inspection.ui.declinecase;

import com.belvito.inspection.api.NotificationHelper2;

public final class DeclineCaseMembersInjector {
    public static void injectNotificationApi(DeclineCaseViewModel instance, NotificationHelper2 notificationHelper) {
        instance.notificationApi = notificationHelper;
    }
}
