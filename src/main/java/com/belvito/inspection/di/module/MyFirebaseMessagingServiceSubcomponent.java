/*
 * Declares an AndroidInjector for MyFirebaseMessagingService, together with an abstract Builder
 * based on AndroidInjector.Builder of that type.
 */
package com.belvito.inspection.di.module;

import com.belvito.inspection.fcm.MyFirebaseMessagingService;

import dagger.android.AndroidInjector;

public interface MyFirebaseMessagingServiceSubcomponent extends AndroidInjector<MyFirebaseMessagingService> {
    abstract class Builder extends AndroidInjector.Builder<MyFirebaseMessagingService> {
    }
}
