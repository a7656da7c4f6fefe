/*
 * Subclasses Glide's RequestOptions so that each option setter returns GlideRequestOptions, which
 * keeps chained calls typed to this class. GlideRequestManager.setRequestOptions copies plain
 * RequestOptions into an instance of this class before storing them.
 */
package io.belvito.rzcameraandroid.util;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    public GlideRequestOptions() {
    }

    /**
     * Unlike the other overrides, this one ignores what super.lock returns and always gives back
     * this same instance.
     */
    @Override
    public GlideRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return ( GlideRequestOptions ) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return ( GlideRequestOptions ) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return ( GlideRequestOptions ) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean isAllowed) {
        return ( GlideRequestOptions ) super.useAnimationPool(isAllowed);
    }

    @Override
    public GlideRequestOptions clone() {
        return ( GlideRequestOptions ) super.clone();
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the loaded size by the given factor; Glide rejects values below 0 or above 1.
        return ( GlideRequestOptions ) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return ( GlideRequestOptions ) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return ( GlideRequestOptions ) super.priority(priority);
    }

    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return ( GlideRequestOptions ) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean isSkipMemoryCacheWithCompletePreviousRequest) {
        return ( GlideRequestOptions ) super.skipMemoryCache(isSkipMemoryCacheWithCompletePreviousRequest);
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return ( GlideRequestOptions ) super.override(width, height);
    }

    @Override
    public GlideRequestOptions signature(Key signature) {
        return ( GlideRequestOptions ) super.signature(signature);
    }

    @Override
    public <Y> GlideRequestOptions set(Option< Y > option, Y value) {
        return ( GlideRequestOptions ) super.set(option, value);
    }

    @Override
    public GlideRequestOptions decode(Class< ? > decodeClass) {
        return ( GlideRequestOptions ) super.decode(decodeClass);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return ( GlideRequestOptions ) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions transform(Transformation< Bitmap > transformation) {
        return ( GlideRequestOptions ) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions< ? > requestOptions) {
        return ( GlideRequestOptions ) super.apply(requestOptions);
    }

    @Override
    public GlideRequestOptions autoClone() {
        return ( GlideRequestOptions ) super.autoClone();
    }
}
