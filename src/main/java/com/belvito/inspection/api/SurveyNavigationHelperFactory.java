package com.belvito.inspection.api;

import com.belvito.inspection.model.DynamicScreenNavigator;

/**
 * Each get() yields a new SurveyNavigationHelper wrapping the DynamicScreenNavigator that
 * apiProvider returns at that moment. This class reuses no instance.
 */
public final class SurveyNavigationHelperFactory implements dagger.internal.Factory<SurveyNavigationHelper> {
    private final javax.inject.Provider<DynamicScreenNavigator> apiProvider;

    public SurveyNavigationHelperFactory(javax.inject.Provider<DynamicScreenNavigator> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static SurveyNavigationHelperFactory create(javax.inject.Provider<DynamicScreenNavigator> apiProvider) {
        return new SurveyNavigationHelperFactory(apiProvider);
    }

    public static SurveyNavigationHelper newInstance(javax.inject.Provider<DynamicScreenNavigator> apiProvider) {
        return new SurveyNavigationHelper(apiProvider.get());
    }

    @Override
    public SurveyNavigationHelper get() {
        return newInstance(this.apiProvider);
    }
}
