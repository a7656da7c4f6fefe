package com.belvito.inspection.di2;

import com.belvito.inspection.MainApplication;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * The application component, implemented by the hand-held DaggerAppComponent. inject(MainApplication)
 * also sets the worker factory; inject(DaggerApplication) sets the injectors only.
 */
public interface AppComponent extends AndroidInjector<DaggerApplication> {

    void inject(MainApplication mainApplication);

    interface Builder {
        Builder application(MainApplication application);

        AppComponent build();
    }
}
