/*
 * Supplies SurveyNavigationHelper objects through one stored provider. Construction and create()
 * only keep that provider, and the DynamicScreenNavigator is requested on each get().
 */
package com.belvito.inspection.api;

import com.belvito.inspection.model.DynamicScreenNavigator;

/**
 * Each get() yields a new SurveyNavigationHelper wrapping the DynamicScreenNavigator that
 * dynamicScreenNavigatorProvider returns at that moment. This class reuses no instance.
 */
public final class SurveyNavigationHelperFactory implements dagger.internal.Factory<SurveyNavigationHelper> {
    private final javax.inject.Provider<DynamicScreenNavigator> dynamicScreenNavigatorProvider;

    public SurveyNavigationHelperFactory(javax.inject.Provider<DynamicScreenNavigator> dynamicScreenNavigatorProvider) {
        this.dynamicScreenNavigatorProvider = dynamicScreenNavigatorProvider;
    }

    public static SurveyNavigationHelperFactory create(javax.inject.Provider<DynamicScreenNavigator> dynamicScreenNavigatorProvider) {
        return new SurveyNavigationHelperFactory(dynamicScreenNavigatorProvider);
    }

    /**
     * Static, so a helper can be built from any provider without a factory instance. Whether
     * successive helpers share one navigator depends only on what the provider returns.
     */
    public static SurveyNavigationHelper newInstance(javax.inject.Provider<DynamicScreenNavigator> dynamicScreenNavigatorProvider) {
        return new SurveyNavigationHelper(dynamicScreenNavigatorProvider.get());
    }

    @Override
    public SurveyNavigationHelper get() {
        return newInstance(this.dynamicScreenNavigatorProvider);
    }
}
