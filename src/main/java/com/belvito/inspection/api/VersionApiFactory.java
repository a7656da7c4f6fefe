package com.belvito.inspection.api;

import com.belvito.inspection.model.UtilsRepository;

/**
 * Produces a new VersionApi on each get(), wrapping the UtilsRepository held in
 * utilsRepositoryProvider and fetched only at that call.
 */
public final class VersionApiFactory implements dagger.internal.Factory<VersionApi> {
    private final javax.inject.Provider<UtilsRepository> utilsRepositoryProvider;

    public VersionApiFactory(javax.inject.Provider<UtilsRepository> utilsRepositoryProvider) {
        this.utilsRepositoryProvider = utilsRepositoryProvider;
    }

    public static VersionApiFactory create(javax.inject.Provider<UtilsRepository> utilsRepositoryProvider) {
        return new VersionApiFactory(utilsRepositoryProvider);
    }

    public static VersionApi newInstance(javax.inject.Provider<UtilsRepository> utilsRepositoryProvider) {
        return new VersionApi(utilsRepositoryProvider.get());
    }

    @Override
    public VersionApi get() {
        return newInstance(this.utilsRepositoryProvider);
    }
}
