/*
 * Loads images into views, into callbacks or as a blocking return value through a static,
 * swappable Loader. The convenience overloads wrap a URL or placeholder into an
 * ImageLoaderArgument and pass it on. getLoader lazily supplies a DefaultLoader, which turns every
 * argument into a Glide request via createBuilder and then picks the target. A separate, lazily
 * built ImageLoaderSetting holds the disk cache location and size.
 */
package com.obvomex.tool.imageloader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvomex.tool.utils.PathUtils;

import java.io.File;

public class ImageLoader {
    /**
     * Null until first use or setLoader; every static loadImage and loadImageSync call goes
     * through getLoader.
     */
    private static Loader loader;
    private static ImageLoaderSetting imageLoaderSetting;

    public static void loadImage(android.content.Context context, String imgurl, ImageView img){
        loadImage(context,new ImageLoaderArgument().setImageUrl(imgurl),img);
    }

    /**
     * imageLoading is stored as the placeholder resource id, shown until the request completes.
     */
    public static void loadImage(android.content.Context context, String imgurl,int imageLoading,ImageView img){
        loadImage(context,new ImageLoaderArgument().setImageUrl(imgurl).setPlaceHolderImageResource(imageLoading),img);
    }
    public static void loadImage(android.content.Context context, String imgurl, ImageTarget imageTarget){
        loadImage(context,new ImageLoaderArgument().setImageUrl(imgurl),imageTarget);
    }

    public static void loadImage(android.content.Context context, ImageLoaderArgument argument, ImageView img){
        getLoader().loadImage(context,argument,img);
    }
    public static void loadImage(android.content.Context context, ImageLoaderArgument argument,ImageTarget imageTarget){
        getLoader().loadImage(context,argument,imageTarget);
    }

    /**
     * Blocks the calling thread until Glide finishes; a failed load surfaces as the exception
     * thrown by the future's get.
     */
    public static Drawable loadImageSync(android.content.Context context, String imgurl)throws Exception{
        return loadImageSync(context,new ImageLoaderArgument().setImageUrl(imgurl));
    }

    public static Drawable loadImageSync(android.content.Context context, ImageLoaderArgument argument)throws Exception{
        return getLoader().loadImageSync(context,argument);
    }


    public static void setLoader(Loader loader) {
        ImageLoader.loader = loader;
    }

    public static Loader getLoader() {
        if (loader==null){
            loader=new DefaultLoader();
        }
        return loader;
    }

    public static abstract class Loader{
        public abstract void loadImage(android.content.Context context, ImageLoaderArgument argument, ImageView img);
        public abstract void loadImage(android.content.Context context, ImageLoaderArgument argument, ImageTarget imageTarget);
        public abstract Drawable loadImageSync(android.content.Context context, ImageLoaderArgument argument)throws Exception;
    }

    public static class DefaultLoader extends Loader{

        @Override
        public void loadImage(android.content.Context context, ImageLoaderArgument argument, ImageView img) {
            // Glide.with(context) scopes the request to that context's lifecycle, and into(img)
            // replaces any earlier request on the same view.
            createBuilder(Glide.with(context),argument).into(img);
        }

        @Override
        public void loadImage(android.content.Context context, ImageLoaderArgument argument, ImageTarget imageTarget) {
            RequestBuilder requestBuilder=createBuilder(Glide.with(context),argument);
            // A custom size is used only when both width and height are set; otherwise
            // SimpleTarget's default asks for the original image size. Either way the Drawable is
            // handed to imageTarget once it is ready.
            if(argument.getWidth()!=null&&argument.getHeight()!=null){
                requestBuilder.into(new SimpleTarget<Drawable>(argument.getWidth(),argument.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageTarget.onTarget(resource);
                    }
                });
            }else{
                requestBuilder.into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageTarget.onTarget(resource);
                    }
                });
            }
        }

        @Override
        public Drawable loadImageSync(android.content.Context context, ImageLoaderArgument argument) throws Exception {
            RequestBuilder requestBuilder=createBuilder(Glide.with(context),argument);
            if(argument.getWidth()!=null&&argument.getHeight()!=null){
                // With both dimensions set, the future is sized to them; otherwise submit() asks
                // for the original size.
                return (Drawable)requestBuilder.submit(argument.getWidth(),argument.getHeight()).get();
            }else{
                return (Drawable)requestBuilder.submit().get();
            }
        }

        /**
         * Applies the argument's fields to a Glide request in a fixed order: source, placeholder,
         * error image, caching, scale, shape, then size.
         */
        private RequestBuilder createBuilder(RequestManager requestManager, ImageLoaderArgument argument) {
            RequestBuilder requestBuilder;
            // imageSrc is a single field, so at most one of these getters is non-null; a null or
            // unrecognised source falls through to the last branch.
            if (argument.getImageUrl()!=null){
                requestBuilder=requestManager.load(argument.getImageUrl());
            }else if(argument.getImageDrawable()!=null){
                requestBuilder=requestManager.load(argument.getImageDrawable());
            }else if(argument.getImageResource()!=null){
                requestBuilder=requestManager.load(argument.getImageResource());
            }else{
                requestBuilder=requestManager.load("");
            }
            // The Drawable is checked before the resource id, but both read the same
            // placeholderImage field, so only one can match.
            if (argument.getPlaceHolderImageDrawable()!=null){
                requestBuilder.placeholder(argument.getPlaceHolderImageDrawable());
            }else if (argument.getPlaceHolderImageResource()!=null){
                requestBuilder.placeholder(argument.getPlaceHolderImageResource());
            }
            if (argument.getErroImageDrawable()!=null){
                requestBuilder.error(argument.getErroImageDrawable());
            }else if(argument.getErroImageResource()!=null){
                requestBuilder.error(argument.getErroImageResource().intValue());
            }
            // With an explicit strategy, bit 0 toggles the memory cache and bit 1 picks
            // all-or-nothing disk caching. For example, CACHE_STRATEGY_DISK (2) skips memory and
            // caches to disk with ALL. With no strategy set, disk caching is ALL and the memory
            // cache keeps Glide's default.
            if (argument.getCacheStrategy()!=null){
                if(argument.isEnableCacheMemory()){
                    requestBuilder.skipMemoryCache(false);
                }else{
                    requestBuilder.skipMemoryCache(true);
                }
                if(argument.isEnableCacheDisk()){
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                }else{
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
                }
            }else{
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            }
            // Only fit-center, center-crop and center-inside map to Glide calls; any other scale
            // type leaves the request unchanged.
            if (argument.getScaleType()!=null){
                if(argument.getScaleType()==ImageLoaderArgument.SCALE_TYPE_FIT_CENTER){
                    requestBuilder.fitCenter();
                }else if(argument.getScaleType()==ImageLoaderArgument.SCALE_TYPE_CENTER_CROP){
                    requestBuilder.centerCrop();
                }else if(argument.getScaleType()==ImageLoaderArgument.SCALE_TYPE_CENTER_INSIDE){
                    requestBuilder.centerInside();
                }
            }
            // A non-null circle flag takes precedence over radius even when it is false:
            // setCircle(false) plus setRadius(8) applies no transform at all.
            if (argument.getCircle()!=null){
                if(argument.getCircle()){
                    requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
                }
            }else if(argument.getRadius()!=null){
                requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners(argument.getRadius())));
            }
            // Sets the request size only when both dimensions exist; a lone width or height is
            // ignored.
            if (argument.getWidth()!=null&&argument.getHeight()!=null){
                requestBuilder.override(argument.getWidth(),argument.getHeight());
            }
            return requestBuilder;
        }
    }

    public static void setImageLoaderSetting(ImageLoaderSetting imageLoaderSetting) {
        ImageLoader.imageLoaderSetting = imageLoaderSetting;
    }

    public static ImageLoaderSetting getImageLoaderSetting() {
        // Built once on first read, with the size limit worked out as 250 * 1024 * 1024 =
        // 262,144,000 bytes.
        if(imageLoaderSetting==null){
            //默认250M 路径内存\data\data\(包名)\image_manager_disk_cache
            String cachePath= PathUtils.getInternalAppDataPath() + File.separator + "image_manager_disk_cache";
            imageLoaderSetting=new ImageLoaderSetting().setCachePath(cachePath).setCacheSize(250 * 1024 * 1024);
        }
        return imageLoaderSetting;
    }
}
