/*
 * Subclasses Glide's RequestBuilder so that each chained option and load call returns
 * GlideRequestBuilder instead of the base type, so callers keep chaining on this class. Most
 * overrides call the superclass and cast its result. listener and the load variants taking Object,
 * String and Uri instead drop the superclass result and return this. Instances come from
 * GlideRequestManager.as, which the manager's asBitmap, asDrawable and load methods reach through
 * Glide.
 */
package io.belvito.rzcameraandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder< TranscodeType > extends RequestBuilder< TranscodeType > implements Cloneable {
    /**
     * Package-private, so code outside this package gets builders through GlideRequestManager
     * rather than by constructing them.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class< TranscodeType > transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > optionalCenterCrop() {
        return ( GlideRequestBuilder )super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder< TranscodeType > optionalFitCenter() {
        return ( GlideRequestBuilder )super.optionalFitCenter();
    }

    @Override
    public GlideRequestBuilder< TranscodeType > optionalCenterInside() {
        return ( GlideRequestBuilder )super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder< TranscodeType > useAnimationPool(boolean selected) {
        return ( GlideRequestBuilder )super.useAnimationPool(selected);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > clone() {
        return ( GlideRequestBuilder )super.clone();
    }

    @Override
    public GlideRequestBuilder< TranscodeType > sizeMultiplier(float sizeMultiplier) {
        return ( GlideRequestBuilder )super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > diskCacheStrategy(DiskCacheStrategy strategy) {
        return ( GlideRequestBuilder )super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > priority(Priority priority) {
        return ( GlideRequestBuilder )super.priority(priority);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > placeholder(int resourceId) {
        return ( GlideRequestBuilder )super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > skipMemoryCache(boolean skipMemoryCache) {
        return ( GlideRequestBuilder )super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > override(int width, int height) {
        return ( GlideRequestBuilder )super.override(width, height);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > signature(Key signature) {
        return ( GlideRequestBuilder )super.signature(signature);
    }

    @Override
    public <  Y > GlideRequestBuilder< TranscodeType > set(Option< Y > option, Y value) {
        return ( GlideRequestBuilder )super.set(option, value);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > decode(Class< ? > resourceClass) {
        return ( GlideRequestBuilder )super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > downsample(DownsampleStrategy downsampleStrategy) {
        return ( GlideRequestBuilder )super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > transform(Transformation< Bitmap > transformations) {
        return ( GlideRequestBuilder )super.transform(transformations);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > apply(BaseRequestOptions< ? > requestOptions) {
        return ( GlideRequestBuilder )super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder< TranscodeType > listener(RequestListener< TranscodeType > glideListener) {
        // The superclass result is dropped and the chain continues on this same instance.
        super.listener(glideListener);
        return this;
    }

    @Override
    public GlideRequestBuilder< TranscodeType > load(Object bitmap) {
        // Declared with Object, so any model type that matches none of the String, Uri or Integer
        // overloads lands here.
        super.load(bitmap);
        return this;
    }

    @Override
    public GlideRequestBuilder< TranscodeType > load(String filePath) {
        super.load(filePath);
        return this;
    }

    @Override
    public GlideRequestBuilder< TranscodeType > load(Uri uri) {
        super.load(uri);
        return this;
    }

    /**
     * Takes a boxed Integer, distinct from placeholder(int) above. An Integer argument selects this
     * method over load(Object).
     */
    @Override
    public GlideRequestBuilder< TranscodeType > load(Integer resourceId) {
        return ( GlideRequestBuilder )super.load(resourceId);
    }
}
