/*
 * Injects LoginFrag members as an AndroidInjector, created through the nested Builder.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.login.LoginFrag;

import dagger.android.AndroidInjector;

public interface LoginFragSubcomponent extends AndroidInjector<LoginFrag> {

    abstract class Builder extends AndroidInjector.Builder<LoginFrag> {
    }
}
