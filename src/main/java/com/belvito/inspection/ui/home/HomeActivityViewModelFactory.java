package com.belvito.inspection.ui.home;

import com.belvito.inspection.api.UserAPI;
import com.belvito.inspection.api.VersionApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() returns a new HomeActivityViewModel built from freshly resolved providers.
 */
public final class HomeActivityViewModelFactory implements Factory<HomeActivityViewModel> {


    private final Provider<UserAPI> providerA;
    private final Provider<VersionApi> providerB;
    public HomeActivityViewModelFactory(Provider<UserAPI> providerA, Provider<VersionApi> providerB) {
        this.providerA  = providerA;
        this.providerB = providerB;
    }

    public static HomeActivityViewModelFactory create(
            Provider<UserAPI> providerA,
            Provider<VersionApi> providerB
    ) {
        return new HomeActivityViewModelFactory(providerA, providerB);
    }

    public static HomeActivityViewModel provideInstance(
            Provider<UserAPI> user,
            Provider<VersionApi> version
    )
   {
        // Arguments are positional: user first, version second, matching the constructor's order.
        return new HomeActivityViewModel(user.get(), version.get());
    }

    @Override
    public HomeActivityViewModel get() {
        return provideInstance(providerA, providerB);
    }
}
