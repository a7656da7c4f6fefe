package io.belvito.rzcameraandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import g.a.a.l_2;
import g.a.a.m_2;

/**
 * Narrows every chainable call to GlideRequestBuilder. The casts are to the raw type, so a super
 * call that returns another class throws ClassCastException at run time.
 */
public class GlideRequestBuilder< TranscodeType > extends l_2< TranscodeType > implements Cloneable {
    /**
     * Package-private, so builders are created only from this package, as GlideRequestManager
     * does.
     */
    GlideRequestBuilder(g.a.a.e glide, m_2 requestManager, Class< TranscodeType > transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > M() {
        return ( GlideRequestBuilder )super.M();
    }

    @Override
    public GlideRequestBuilder< TranscodeType > N() {
        return ( GlideRequestBuilder )super.N();
    }

    @Override
    public GlideRequestBuilder< TranscodeType > O() {
        return ( GlideRequestBuilder )super.O();
    }

    @Override
    public GlideRequestBuilder< TranscodeType > b(boolean selected) {
        return ( GlideRequestBuilder )super.b(selected);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > clone() {
        return ( GlideRequestBuilder )super.clone();
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(float sizeMultiplier) {
        return ( GlideRequestBuilder )super.a(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(com.bumptech.glide.load.n.j_2 strategy) {
        return ( GlideRequestBuilder )super.a(strategy);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(g.a.a.j_2 priority) {
        return ( GlideRequestBuilder )super.a(priority);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(int resourceId) {
        return ( GlideRequestBuilder )super.a(resourceId);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(boolean skipMemoryCache) {
        return ( GlideRequestBuilder )super.a(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(int width, int height) {
        return ( GlideRequestBuilder )super.a(width, height);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(com.bumptech.glide.load.g_2 signature) {
        return ( GlideRequestBuilder )super.a(signature);
    }

    @Override
    public <  Y > GlideRequestBuilder< TranscodeType > a(com.bumptech.glide.load.h_2< Y > option, Y value) {
        return ( GlideRequestBuilder )super.a(option, value);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(Class< ? > resourceClass) {
        return ( GlideRequestBuilder )super.a(resourceClass);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(com.bumptech.glide.load.p.c.j_2 downsampleStrategy) {
        return ( GlideRequestBuilder )super.a(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(com.bumptech.glide.load.l_2< Bitmap > transformations) {
        return ( GlideRequestBuilder )super.a(transformations);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(g.a.a.s.a< ? > requestOptions) {
        return ( GlideRequestBuilder )super.a(requestOptions);
    }

    /**
     * Returns this rather than the superclass result, so the chain always continues on this
     * builder.
     */
    @Override
    public GlideRequestBuilder< TranscodeType > a(g.a.a.s.e< TranscodeType > glideListener) {
        super.a(glideListener);
        return this;
    }

    /**
     * Chosen only when no narrower overload fits: a String, Uri or Integer argument goes to its
     * own overload instead.
     */
    @Override
    public GlideRequestBuilder< TranscodeType > a(Object bitmap) {
        super.a(bitmap);
        return this;
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(String filePath) {
        super.a(filePath);
        return this;
    }

    @Override
    public GlideRequestBuilder< TranscodeType > a(Uri uri) {
        super.a(uri);
        return this;
    }

    /**
     * Takes a boxed Integer, distinct from a(int) above. A primitive int argument selects a(int),
     * and an Integer argument selects this method over a(Object).
     */
    @Override
    public GlideRequestBuilder< TranscodeType > a(Integer resourceId) {
        return ( GlideRequestBuilder )super.a(resourceId);
    }
}
