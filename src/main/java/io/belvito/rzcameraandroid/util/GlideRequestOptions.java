package io.belvito.rzcameraandroid.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.l_2;

/**
 * Every override narrows its return type to GlideRequestOptions so chained calls keep this type.
 * Each cast throws unless the super call returns a GlideRequestOptions.
 */
public final class GlideRequestOptions extends g.a.a.s.f_2 implements Cloneable {
    public GlideRequestOptions() {
    }

    /**
     * Unlike the other overrides, this one ignores what super.L returns and always gives back this
     * same instance.
     */
    @Override
    public GlideRequestOptions L() {
        super.L();
        return this;
    }

    @Override
    public GlideRequestOptions M() {
        return ( GlideRequestOptions ) super.M();
    }

    @Override
    public GlideRequestOptions N() {
        return ( GlideRequestOptions ) super.N();
    }

    @Override
    public GlideRequestOptions O() {
        return ( GlideRequestOptions ) super.O();
    }

    @Override
    public GlideRequestOptions b(boolean isAllowed) {
        return ( GlideRequestOptions ) super.b(isAllowed);
    }

    /**
     * Lets callers copy options and keep the GlideRequestOptions type without casting back from
     * the superclass type.
     */
    @Override
    public GlideRequestOptions clone() {
        return ( GlideRequestOptions ) super.clone();
    }

    @Override
    public GlideRequestOptions a(float sizeMultiplier) {
        return ( GlideRequestOptions ) super.a(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions a(com.bumptech.glide.load.n.j_2 diskCacheStrategy) {
        return ( GlideRequestOptions ) super.a(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions a(g.a.a.j_2 priority) {
        return ( GlideRequestOptions ) super.a(priority);
    }

    @Override
    public GlideRequestOptions a(int resourceId) {
        return ( GlideRequestOptions ) super.a(resourceId);
    }

    /**
     * Several overloads share the name a, so the argument type alone picks the override. An int
     * argument goes to a(int), and two ints go to the size overload.
     */
    @Override
    public GlideRequestOptions a(boolean isSkipMemoryCacheWithCompletePreviousRequest) {
        return ( GlideRequestOptions ) super.a(isSkipMemoryCacheWithCompletePreviousRequest);
    }

    @Override
    public GlideRequestOptions a(int width, int height) {
        return ( GlideRequestOptions ) super.a(width, height);
    }

    @Override
    public GlideRequestOptions a(com.bumptech.glide.load.g_2 signature) {
        return ( GlideRequestOptions ) super.a(signature);
    }

    @Override
    public <Y> GlideRequestOptions a(com.bumptech.glide.load.h_2< Y > option, Y value) {
        return ( GlideRequestOptions ) super.a(option, value);
    }

    @Override
    public GlideRequestOptions a(Class< ? > decodeClass) {
        return ( GlideRequestOptions ) super.a(decodeClass);
    }

    @Override
    public GlideRequestOptions a(com.bumptech.glide.load.p.c.j_2 downsampleStrategy) {
        return ( GlideRequestOptions ) super.a(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions a(l_2< Bitmap > transformation) {
        return ( GlideRequestOptions ) super.a(transformation);
    }

    @Override
    public GlideRequestOptions a(g.a.a.s.a< ? > requestOptions) {
        return ( GlideRequestOptions ) super.a(requestOptions);
    }

    @Override
    public GlideRequestOptions a() {
        return ( GlideRequestOptions ) super.a();
    }
}
