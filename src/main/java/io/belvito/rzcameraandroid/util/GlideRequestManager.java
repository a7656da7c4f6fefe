/*
 * Subclasses Glide's RequestManager so that its builders come out as GlideRequestBuilder and its
 * stored default options as GlideRequestOptions. Builders are created in as(Class). asBitmap,
 * asDrawable and the load overloads go through the superclass, which in Glide routes back to as,
 * so their narrowing casts hold.
 */
package io.belvito.rzcameraandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequestBuilder< Bitmap > asBitmap() {
        return ( GlideRequestBuilder< Bitmap > ) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder< Drawable > asDrawable() {
        return ( GlideRequestBuilder< Drawable > ) super.asDrawable();
    }

    @Override
    public <  ResourceType > GlideRequestBuilder< ResourceType > as(Class<  ResourceType > resourceClass) {
        // Builds the subclass directly instead of calling super; the casts in the other methods of
        // this class succeed because of this.
        return new GlideRequestBuilder(this.glide, this, resourceClass, this.context);
    }

    @Override
    public GlideRequestBuilder < Drawable > load(String addressUrl) {
        return ( GlideRequestBuilder < Drawable > ) super.load(addressUrl);
    }

    @Override
    public GlideRequestBuilder< Drawable > load(Uri uri) {
        return ( GlideRequestBuilder< Drawable > ) super.load(uri);
    }

    @Override
    public GlideRequestBuilder< Drawable > load(Integer resourceId) {
        return ( GlideRequestBuilder< Drawable > ) super.load(resourceId);
    }

    /**
     * Forwards to the superclass load(Object) under a separate name and narrows the result.
     */
    public GlideRequestBuilder< Drawable > loadObject(Object object) {
        return ( GlideRequestBuilder< Drawable > ) super.load(object);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options that are not already GlideRequestOptions are copied into a new instance through
        // apply, so the options handed to the superclass are always of this subclass.
        if (requestOptions instanceof  GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions((( GlideRequestOptions )(new  GlideRequestOptions())).apply(requestOptions));
        }

    }
}
