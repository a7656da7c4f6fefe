package com.belvito.inspection.api;

import com.belvito.inspection.model.DynamicScreenNavigator;

/**
 * Each get() yields a new SurveyNavigationHelper wrapping the DynamicScreenNavigator that
 * apiProvider returns at that moment. This class reuses no instance.
 */
public final class RemoteDataSourceFactory implements h.c.d<SurveyNavigationHelper> {
    private final l.a.a<DynamicScreenNavigator> apiProvider;

    public RemoteDataSourceFactory(l.a.a<DynamicScreenNavigator> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static RemoteDataSourceFactory create(l.a.a<DynamicScreenNavigator> apiProvider) {
        return new RemoteDataSourceFactory(apiProvider);
    }

    public static SurveyNavigationHelper newInstance(l.a.a<DynamicScreenNavigator> apiProvider) {
        return new SurveyNavigationHelper(apiProvider.get());
    }

    @Override
    public SurveyNavigationHelper get() {
        return newInstance(this.apiProvider);
    }
}
