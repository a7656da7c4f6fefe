/*
 * Returns Glide's RequestManager for a view or activity narrowed to GlideRequestManager; the cast
 * throws ClassCastException unless Glide was set up to create that subclass.
 */
package io.belvito.rzcameraandroid.util;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideUtil {

    public static GlideRequestManager with(View view) {
        return ( GlideRequestManager ) Glide.with(view);
    }

    public static GlideRequestManager with(FragmentActivity fragmentActivity) {
        return ( GlideRequestManager ) Glide.with(fragmentActivity);
    }
}
