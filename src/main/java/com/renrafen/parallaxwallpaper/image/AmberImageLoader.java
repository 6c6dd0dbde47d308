/*
 * Loads a URL or file into an ImageView through Glide with shared request options. Each method
 * takes its Glide scope from the caller's Activity, Fragment or Context, so the load follows that
 * owner's lifecycle. It applies one of the option builders, attaches a listener in some overloads,
 * and starts the load into the view. Only loadImageActivity(Activity, ...) and getOptions(int) are
 * static; the rest need an instance.
 */
package com.renrafen.parallaxwallpaper.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片加载工具类
 *
 * 支持传递 context、activity、fragment 给Glide
 *
 */
public class AmberImageLoader {
    /**
     * 加载Image
     *
     * @param resId 占位 image
     */
    public static void loadImageActivity(Activity activity, ImageView imageView, String url, int resId) {
        // The options from getOptions(resId) use the same drawable as placeholder and error image,
        // and apply no cropping.
        Glide.with(activity).load(url).apply(getOptions(resId)).into(imageView);
    }

    /**
     * 加载Image
     *
     * @param resId 占位 image
     */
    public void loadImageFragment(Fragment fragment, ImageView imageView, String url, int resId) {
        // Tied to the fragment, so the load is paused and cleared along with that fragment's
        // lifecycle.
        Glide.with(fragment).load(url).apply(getOptions(resId)).into(imageView);
    }

    /**
     * 加载Image
     *
     * @param placeHolder 占位 image
     * @param error 失败时占位 image
     */
    public void loadImageContext(Context context, ImageView imageView, String url, int placeHolder, int error) {
        Glide.with(context).load(url).apply(getOptions(placeHolder, error)).into(imageView);
    }

    /**
     * 加载Image
     */
    public void loadImageFile(Context context, ImageView imageView, File file) {
        // No options are applied, so Glide's default placeholder, caching and transformation
        // settings hold.
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * 加载Image
     *
     * @param placeHolder 占位 image
     * @param error 失败时占位 image
     */
    public void loadImageContext(Context context, ImageView imageView, String url, int placeHolder, int error, RequestListener requestListener) {
        // The listener is told whether the load succeeded or failed; its return value decides
        // whether Glide still sets the result or error image on the view.
        Glide.with(context).load(url).apply(getOptions(placeHolder, error)).listener(requestListener).into(imageView);
    }

    /**
     * 加载Gif
     *
     * @param placeHolder 占位 image
     */
    public void loadImageGif(Context context, ImageView imageView, String url, int placeHolder, RequestListener requestListener) {
        // asGif() makes the request decode an animated GIF. placeHolder is passed as both the
        // placeholder and the error image.
        Glide.with(context).asGif().load(url).apply(getGifOptions(placeHolder, placeHolder)).listener(requestListener).into(imageView);
    }

    /**
     * 加载Image
     *
     * @param resId 占位 image
     */
    public void loadImageActivity(Context context, ImageView imageView, File file, int resId) {
        // Takes a Context and a local File, and uses the single-image options with no cropping.
        Glide.with(context).load(file).apply(getOptions(resId)).into(imageView);
    }


    /**
     * 以同一张图作为占位和失败图生成Options
     */
    public static RequestOptions getOptions(int resId) {
        // dontAnimate skips Glide's transition, and LOW priority lets other queued requests start
        // first. DiskCacheStrategy.ALL caches both the fetched data and the decoded result.
        return new RequestOptions()
                .dontAnimate()
                .priority(Priority.LOW)
                .placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(resId);
    }

    public RequestOptions getOptions(int placeHolder, int error) {
        // Same settings as getOptions(int), but with a separate error image and centerCrop, which
        // scales the image to fill the view and crops the overflow.
        return new RequestOptions()
                .dontAnimate()
                .priority(Priority.LOW)
                .placeholder(placeHolder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
    }

    public RequestOptions getGifOptions(int placeHolder, int error) {
        // Built with the same settings as getOptions(int, int). loadImageGif passes one resource
        // for both arguments.
        return new RequestOptions()
                .dontAnimate()
                .priority(Priority.LOW)
                .placeholder(placeHolder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
    }
}
