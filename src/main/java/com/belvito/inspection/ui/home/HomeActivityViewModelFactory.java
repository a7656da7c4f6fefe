/*
 * Supplies HomeActivityViewModel as a dagger Factory that holds a user API provider and a version
 * API provider. get() hands both providers to the static provideInstance, which resolves them and
 * calls the constructor. The static create() builds the factory from the same providers without
 * resolving either.
 */
package com.belvito.inspection.ui.home;

import com.belvito.inspection.api.UserAPI;
import com.belvito.inspection.api.VersionApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() returns a new HomeActivityViewModel built from freshly resolved providers.
 */
public final class HomeActivityViewModelFactory implements Factory<HomeActivityViewModel> {


    /**
     * Kept as providers rather than instances, so each get() resolves them again; whether that
     * yields a new object depends on each provider's own scope.
     */
    private final Provider<UserAPI> userApiProvider;
    private final Provider<VersionApi> versionApiProvider;
    public HomeActivityViewModelFactory(Provider<UserAPI> userApiProvider, Provider<VersionApi> versionApiProvider) {
        this.userApiProvider  = userApiProvider;
        this.versionApiProvider = versionApiProvider;
    }

    public static HomeActivityViewModelFactory create(
            Provider<UserAPI> userApiProvider,
            Provider<VersionApi> versionApiProvider
    ) {
        return new HomeActivityViewModelFactory(userApiProvider, versionApiProvider);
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
        return provideInstance(userApiProvider, versionApiProvider);
    }
}
