package io.belvito.rzcameraandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.manager.l_2;

import g.a.a.m_2;

public class GlideRequestManager extends m_2 {
    public GlideRequestManager(g.a.a.e glide, com.bumptech.glide.manager.h_2 lifecycle, l_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequestBuilder< Bitmap > e() {
        return ( GlideRequestBuilder< Bitmap > ) super.e();
    }

    @Override
    public GlideRequestBuilder< Drawable > f() {
        return ( GlideRequestBuilder< Drawable > ) super.f();
    }

    @Override
    public <  ResourceType > GlideRequestBuilder< ResourceType > a(Class<  ResourceType > resourceClass) {
        // Constructs the builder directly instead of calling super, so builders from this method
        // always have the narrowed type.
        return new GlideRequestBuilder(this.a, this, resourceClass, this.b);
    }

    @Override
    public GlideRequestBuilder < Drawable > a(String addressUrl) {
        return ( GlideRequestBuilder < Drawable > ) super.a(addressUrl);
    }

    @Override
    public GlideRequestBuilder< Drawable > a(Uri uri) {
        return ( GlideRequestBuilder< Drawable > ) super.a(uri);
    }

    @Override
    public GlideRequestBuilder< Drawable > a(Integer resourceId) {
        return ( GlideRequestBuilder< Drawable > ) super.a(resourceId);
    }

    /**
     * Forwards to the superclass a(Object) under a separate name and narrows the result.
     */
    public GlideRequestBuilder< Drawable > loadObject(Object object) {
        return ( GlideRequestBuilder< Drawable > ) super.a(object);
    }

    @Override
    protected void a(g.a.a.s.f_2 requestOptions) {
        // Options that are already GlideRequestOptions pass straight through. Any other options
        // object is applied to a new GlideRequestOptions, so the superclass only ever receives
        // GlideRequestOptions.
        if (requestOptions instanceof  GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a((( GlideRequestOptions )(new  GlideRequestOptions())).a(requestOptions));
        }

    }
}
