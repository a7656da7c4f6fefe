/*
 * Declares an AndroidInjector for ActionReceiver, with an abstract Builder extending
 * AndroidInjector.Builder for the same type.
 */
package com.belvito.inspection.di.module;

import com.belvito.inspection.fcm.ActionReceiver;

import dagger.android.AndroidInjector;

public interface ActionReceiverSubcomponent extends AndroidInjector<ActionReceiver> {
    abstract class Builder extends AndroidInjector.Builder<ActionReceiver> {
    }
}
