package com.belvito.inspection.api;

import com.belvito.inspection.model.UtilsRepository;

/**
 * Produces a new VersionApi on each get(), wrapping the UtilsRepository held in
 * locationRepositoryProvider and fetched only at that call.
 */
public final class LocationTrackerFactory implements h.c.d<VersionApi> {
    private final l.a.a<UtilsRepository> locationRepositoryProvider;

    public LocationTrackerFactory(l.a.a<UtilsRepository> locationRepositoryProvider) {
        this.locationRepositoryProvider = locationRepositoryProvider;
    }

    public static LocationTrackerFactory create(l.a.a<UtilsRepository> locationRepositoryProvider) {
        return new LocationTrackerFactory(locationRepositoryProvider);
    }

    public static VersionApi newInstance(l.a.a<UtilsRepository> locationRepositoryProvider) {
        return new VersionApi(locationRepositoryProvider.get());
    }

    @Override
    public VersionApi get() {
        return newInstance(this.locationRepositoryProvider);
    }
}
