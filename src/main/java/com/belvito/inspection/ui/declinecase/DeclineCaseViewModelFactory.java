/*
 * Builds DeclineCaseViewModel instances for Dagger's Factory interface in two steps. The
 * constructor receives only the CaseAPI, then DeclineCaseMembersInjector fills the notificationApi
 * field from the second provider. get() forwards the stored providers to the static
 * provideInstance, so every call yields a new view model with both dependencies set.
 */
package com.belvito.inspection.ui.declinecase;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.NotificationHelper2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeclineCaseViewModelFactory implements Factory<DeclineCaseViewModel> {
    
    private final Provider<CaseAPI> caseApiProvider;

    private final Provider<NotificationHelper2> notificationHelperProvider;

    public DeclineCaseViewModelFactory(Provider<CaseAPI> caseApiProvider, Provider<NotificationHelper2> notificationHelperProvider) {
        this.caseApiProvider  = caseApiProvider;
        this.notificationHelperProvider = notificationHelperProvider;
    }

    public static DeclineCaseViewModelFactory create(
            Provider<CaseAPI> caseApiProvider,
            Provider<NotificationHelper2> notificationHelperProvider

    ) {
        return new DeclineCaseViewModelFactory(caseApiProvider, notificationHelperProvider);
    }

    public static DeclineCaseViewModel provideInstance(
            Provider<CaseAPI> caseAPI,
            Provider<NotificationHelper2> notificationApi
    )
    {
        // The notification helper is set only after the constructor returns, so constructor code
        // cannot rely on this factory having filled notificationApi yet.
        DeclineCaseViewModel declineCaseViewModel = new DeclineCaseViewModel(caseAPI.get());
        DeclineCaseMembersInjector.injectNotificationApi(declineCaseViewModel, notificationApi.get());
        return declineCaseViewModel;
    }

    @Override
    public DeclineCaseViewModel get() {
        return provideInstance(caseApiProvider, notificationHelperProvider);
    }
}
