package com.belvito.inspection.api;

import com.belvito.inspection.model.UtilsRepository;

/**
 * Produces a new VersionApi on each get(), wrapping the UtilsRepository held in
 * locationRepositoryProvider and fetched only at that call.
 */
public final class VersionApiFactory implements dagger.internal.Factory<VersionApi> {
    private final javax.inject.Provider<UtilsRepository> locationRepositoryProvider;

    public VersionApiFactory(javax.inject.Provider<UtilsRepository> locationRepositoryProvider) {
        this.locationRepositoryProvider = locationRepositoryProvider;
    }

    public static VersionApiFactory create(javax.inject.Provider<UtilsRepository> locationRepositoryProvider) {
        return new VersionApiFactory(locationRepositoryProvider);
    }

    public static VersionApi newInstance(javax.inject.Provider<UtilsRepository> locationRepositoryProvider) {
        return new VersionApi(locationRepositoryProvider.get());
    }

    @Override
    public VersionApi get() {
        return newInstance(this.locationRepositoryProvider);
    }
}
