package com.zallefen.drive.lic.kefu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.v;
import com.bumptech.glide.request.h;
import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Image loader for the customer-service SDK; every load uses the application context taken when it
 * is constructed.
 */
public class KfImageLoader implements IMoorImageLoader {

    private final Context appContext;

    public KfImageLoader() {
        this.appContext = YKFUtils.getInstance().getApplication();
    }

    @Override
    public void clear(ImageView view) {
        com.bumptech.glide.b.t(appContext).l(view);
    }


    @SuppressLint("CheckResult")
    @Override
    public void loadImage(boolean diskCacheStrategyCache, boolean isAsBitmap, final String imageurl, final ImageView imagev, int override, int scale, float radio, Drawable placeholderDraw, Drawable errorDraw, final IMoorImageLoaderListener listener) {
        // With no application context the call is dropped and the listener hears nothing.
        if (appContext == null) {
            return;
        }
        // 异步执行
        if (isAsBitmap) {
            // The blocking wait on target.get() must stay off the calling thread, so it runs on a
            // new thread; the listener is called from that thread, and failures are only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Future<File> target = com.bumptech.glide.b.t(appContext)
                            .j()
                            .z0(imageurl)
                            .h(R.drawable.ykfsdk_image_download_fail_icon)
                            .C0();
                    try {
                        final File cacheFile = target.get();
                        if (listener != null) {
                            listener.onResourceReady(cacheFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            return;
        }
        h requestOptions = new h().f().j();
        if (placeholderDraw != null) {
            requestOptions.W(placeholderDraw);
        } else {
            requestOptions.V(R.drawable.ykfsdk_kf_pic_thumb_bg);
        }

        if (errorDraw != null) {
            requestOptions.i(errorDraw);
        } else {
            requestOptions.h(R.drawable.ykfsdk_image_download_fail_icon);
        }

        // radio is given in dp and converted to pixels; zero or less skips this option.
        if (radio > 0) {
            requestOptions.a(h.l0(new v(MoorDensityUtil.dp2px(radio))));
        }
        if (diskCacheStrategyCache) {
            requestOptions.e(com.bumptech.glide.load.engine.h.c);
            com.bumptech.glide.b.t(appContext)
                    .k()
                    .z0(imageurl)
                    .a(requestOptions)
                    .w0(imagev);
        } else {
            requestOptions.f();
            // The size pair is applied only when both values are nonzero.
            if (override != 0 && scale != 0) {
                requestOptions.U(override, scale);
            }
            // This path goes through KfImageTarget so the listener hears start, success and
            // failure.
            com.bumptech.glide.b.t(appContext)
                    .e()
                    .z0(imageurl)
                    .a(requestOptions)
                    .t0(new KfImageTarget(this, imagev, listener));
        }
    }

    /**
     * Loads the frame at seekTime into the view with the shared thumbnail and failure drawables.
     */
    @Override
    public void loadVideoImage(String url, ImageView imagev, int override, int scale, int seekTime, float radio, IMoorImageLoaderListener listener) {
        h requestOptions = new h()
                .V(R.drawable.ykfsdk_kf_pic_thumb_bg)
                .h(R.drawable.ykfsdk_image_download_fail_icon)
                .j();
        com.bumptech.glide.b.t(appContext)
                .q(url)
                .k(seekTime)
                .a(requestOptions)
                .w0(imagev);
    }
}
