/*
 * AndroidInjector for ProfileFrag, with a nested AndroidInjector.Builder subclass to create it.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.profile.ProfileFrag;

import dagger.android.AndroidInjector;

public interface ProfileFragSubcomponent extends AndroidInjector<ProfileFrag> {

    abstract class Builder extends AndroidInjector.Builder<ProfileFrag> {
    }
}
