/*
 * Loads images into ImageViews with Glide: each helper starts a request with full disk caching and
 * differs in placeholder, error image and transformation. networkBitMap instead downloads and
 * decodes a bitmap itself over HttpURLConnection. The Glide helpers hand the result to the view,
 * whereas networkBitMap blocks its caller until the download finishes or fails.
 */
package com.obvomex.tribit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvomex.tool.utils.LogUtils;
import com.obvomex.tribit.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/****
 * 功能:加载图片工具
 *****/

public abstract class GlideUtils {


    /*加载图片*/
    public static void setImage(Context content, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // This options object only repeats the ALL disk cache strategy already set on the builder,
        // so applying it adds nothing else.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(content)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.background_banner_1)// 占位符
                .apply(options)
                .into(imageView);

    }


    public static void setCircleImage(Context content, String url, ImageView imageView) {
        // Corners are rounded with radius 8 and margin 0 on all four corners. The default head
        // portrait is shown both while loading and when the load fails.
        Glide.with(content)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 设置磁盘缓存
                .placeholder(R.mipmap.default_head_portrait)// 占位符
                .error(R.mipmap.default_head_portrait)// 错误图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);

    }


    /*缓存加载图片*/
    public static void setImageCache(Context context, String url, ImageView imageView) {
        // centerCrop scales the image to fill the view and crops the overflow;
        // skipMemoryCache(false) keeps the in-memory cache in use.
        Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 网络链接转bitmap
     */
    public static Bitmap networkBitMap(final String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        LogUtils.d("链接--- " + path);
        final Bitmap[] bitmap = {null};
        URL url = null;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection conn = null;
        try {
            // A malformed path leaves url null, so this call throws inside the try; the exception
            // is caught and the method returns null.
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so a null result covers both
            // network failure and an undecodable image.
            bitmap[0] = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in the finally block, so the connection is released whether the download
            // succeeded or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap[0];
    }
}
