package io.belvito.rzcameraandroid.util;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideUtil {

    /**
     * Returns Glide's own RequestManager: no generated module registers a factory for
     * GlideRequestManager, so a cast to it would fail.
     */
    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    public static RequestManager with(FragmentActivity fragmentActivity) {
        return Glide.with(fragmentActivity);
    }
}
