package io.belvito.rzcameraandroid.util;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class GlideUtil {

    /**
     * The cast throws ClassCastException unless the returned manager is a GlideRequestManager.
     */
    public static GlideRequestManager with(View view) {
        return ( GlideRequestManager ) g.a.a.e.a(view);
    }

    public static GlideRequestManager with(FragmentActivity fragmentActivity) {
        return ( GlideRequestManager ) g.a.a.e.a(fragmentActivity);
    }
}
