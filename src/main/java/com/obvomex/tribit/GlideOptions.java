/*
 * Lets request options be chained while keeping the GlideOptions type. Each re-declared setter
 * delegates to RequestOptions and casts the result back, so a chain such as
 * placeholder(...).override(...).signature(...) can go on with any method re-declared here. The
 * class holds no state of its own, and every setting lives in the base class. GlideRequests copies
 * any plain RequestOptions it receives into a fresh instance of this type through apply.
 */
package com.obvomex.tribit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    @CheckResult
    @Override
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        // The cast holds only while the base setter returns this object or a clone of it. A clone
        // keeps the runtime class, so it is a GlideOptions too.
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideOptions) super.useAnimationPool(useAnimationPool);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions placeholder(@DrawableRes int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions error(@DrawableRes int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions override(int width, int height) {
        // Gives a fixed target size in pixels to use in place of the size measured from the target
        // view.
        return (GlideOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions signature(@NonNull Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions clone() {
        // Object.clone keeps the runtime class, which is what lets the copy be cast back to
        // GlideOptions.
        return (GlideOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public <T> GlideOptions set(@NonNull Option<T> option, @NonNull T t) {
        // The type parameter ties the value t to the Option's declared type, so a value of the
        // wrong type fails to compile.
        return (GlideOptions) super.set(option, t);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }


    @NonNull
    @CheckResult
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the settings that were explicitly set on options into this instance and
        // overwrites matching ones. GlideRequests calls it on a new instance to turn a plain
        // RequestOptions into this type.
        return (GlideOptions) super.apply(options);
    }

    @NonNull
    @Override
    public GlideOptions lock() {
        // Freezes these options, so a later setter on a locked instance without auto-clone throws
        // IllegalStateException.
        return (GlideOptions) super.lock();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions autoClone() {
        // Locks this instance and makes every later setter act on a clone. The original stays
        // unchanged, so the caller must keep each setter's return value.
        return (GlideOptions) super.autoClone();
    }
}
