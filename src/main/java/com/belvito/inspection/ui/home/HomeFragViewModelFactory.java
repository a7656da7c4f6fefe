/*
 * Creates HomeFragViewModel instances for Dagger's Factory interface from three stored providers.
 * get() passes them to the static provideInstance, which constructs the view model with a CaseAPI
 * and a WorkManagerAPI. It then sets the view model's notificationApi field through
 * HomeFragViewModelMembersInjector. Each get() call queries every provider again and returns a new
 * view model.
 */
package com.belvito.inspection.ui.home;

import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.api.NotificationHelper2;
import com.belvito.inspection.repo.api.WorkManagerAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomeFragViewModelFactory implements Factory<HomeFragViewModel> {
    
    private final Provider<CaseAPI> caseApiProvider;

    private final Provider<WorkManagerAPI> workManagerApiProvider;

    private final Provider<NotificationHelper2> notificationHelperProvider;
    public HomeFragViewModelFactory(Provider<CaseAPI> caseApiProvider, Provider<WorkManagerAPI> workManagerApiProvider, Provider<NotificationHelper2> notificationHelperProvider) {
        this.caseApiProvider  = caseApiProvider;
        this.workManagerApiProvider =workManagerApiProvider;
        this.notificationHelperProvider = notificationHelperProvider;
    }

    /**
     * A static alternative to the constructor that only stores the providers and resolves none of
     * them.
     */
    public static HomeFragViewModelFactory create(
            Provider<CaseAPI> caseApiProvider,
            Provider<WorkManagerAPI> workManagerApiProvider,
            Provider<NotificationHelper2> notificationHelperProvider
    ) {
        return new HomeFragViewModelFactory(caseApiProvider,workManagerApiProvider, notificationHelperProvider);
    }

    public static HomeFragViewModel provideInstance(
            Provider<CaseAPI> caseAPI,
            Provider<WorkManagerAPI> workManager,
            Provider<NotificationHelper2> notificationHelper
    )
   {
        // Construction must come before the injector call because the injector writes into an
        // existing instance. So, as far as this factory goes, notificationApi is not yet set while
        // the constructor runs.
        HomeFragViewModel homeFragViewModel= new HomeFragViewModel(caseAPI.get(), workManager.get());
        HomeFragViewModelMembersInjector.injectNotificationApi(homeFragViewModel, notificationHelper.get());
       return homeFragViewModel;
    }

    @Override
    public HomeFragViewModel get() {
        return provideInstance(caseApiProvider,workManagerApiProvider, notificationHelperProvider);
    }
}
