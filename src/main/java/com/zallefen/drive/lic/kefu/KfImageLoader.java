/*
 * Lets the chat SDK load images through Glide. loadImage takes one of three paths: a blocking
 * download to a cache file on a new thread, a GIF load into the view with data caching, or a
 * bitmap load into KfImageTarget, which posts the bitmap to the view and forwards load events to
 * the SDK listener. loadVideoImage shows one frame of a video as a still.
 */
package com.zallefen.drive.lic.kefu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

public class KfImageLoader implements IMoorImageLoader {

    /**
     * Taken from the SDK's application; when null, loadImage returns without loading or notifying
     * the listener.
     */
    private final Context appContext;

    public KfImageLoader() {
        this.appContext = YKFUtils.getInstance().getApplication();
    }

    @Override
    public void clear(ImageView view) {
        Glide.with(appContext).clear(view);
    }


    @SuppressLint("CheckResult")
    @Override
    public void loadImage(boolean diskCacheStrategyCache, boolean isAsBitmap, final String imageurl, final ImageView imagev, int override, int scale, float radio, Drawable placeholderDraw, Drawable errorDraw, final IMoorImageLoaderListener listener) {
        if (appContext == null) {
            return;
        }
        // 异步执行
        if (isAsBitmap) {
            // The blocking wait on target.get() must stay off the calling thread, so it runs on a
            // new thread; the listener is called from that thread, on success and on failure.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // submit starts a load with no view, and its Future yields the downloaded
                    // cache file.
                    Future<File> target = Glide.with(appContext)
                            .asFile()
                            .load(imageurl)
                            .error(R.drawable.ykfsdk_image_download_fail_icon)
                            .submit();
                    try {
                        final File cacheFile = target.get();
                        if (listener != null) {
                            listener.onResourceReady(cacheFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFailed(errorDraw);
                        }
                    }
                }
            }).start();
            return;
        }
        RequestOptions requestOptions = new RequestOptions().dontAnimate().fitCenter();
        // Caller drawables win over the SDK's default thumb and failure icons.
        if (placeholderDraw != null) {
            requestOptions.placeholder(placeholderDraw);
        } else {
            requestOptions.placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg);
        }

        if (errorDraw != null) {
            requestOptions.error(errorDraw);
        } else {
            requestOptions.error(R.drawable.ykfsdk_image_download_fail_icon);
        }

        if (radio > 0) {
            // The radius is given in dp and turned into pixels, so a radio of 8 rounds by dp2px(8)
            // pixels.
            requestOptions.apply(RequestOptions.bitmapTransform(new RoundedCorners(MoorDensityUtil.dp2px(radio))));
        }
        if (diskCacheStrategyCache) {
            // This GIF path uses no override size and no listener; only the bitmap path reports to
            // the listener.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(appContext)
                    .asGif()
                    .load(imageurl)
                    .apply(requestOptions)
                    .into(imagev);
        } else {
            requestOptions.dontAnimate();
            // The resize needs both values nonzero: override is the width, scale the height.
            if (override != 0 && scale != 0) {
                requestOptions.override(override, scale);
            }
            Glide.with(appContext)
                    .asBitmap()
                    .load(imageurl)
                    .apply(requestOptions)
                    .into(new KfImageTarget(this, imagev, listener));
        }
    }

    @Override
    public void loadVideoImage(String url, ImageView imagev, int override, int scale, int seekTime, float radio, IMoorImageLoaderListener listener) {
        // frame takes the time in microseconds, so seekTime must be given in that unit.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg)
                .error(R.drawable.ykfsdk_image_download_fail_icon)
                .fitCenter();
        Glide.with(appContext)
                .load(url)
                .frame(seekTime)
                .apply(requestOptions)
                .into(imagev);
    }
}
