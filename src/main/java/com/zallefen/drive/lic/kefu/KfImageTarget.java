/*
 * Glide target for bitmap loads that posts the finished bitmap onto the image view's thread
 * through KfBitmapRunnable and forwards start, complete and failure events to the SDK listener.
 */
package com.zallefen.drive.lic.kefu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.moor.imkf.listener.IMoorImageLoaderListener;

class KfImageTarget extends CustomTarget<Bitmap> {
    final ImageView view;
    final IMoorImageLoaderListener listener;

    KfImageTarget(KfImageLoader loader, ImageView view, IMoorImageLoaderListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (view != null) {
            // Posting defers the set to the view's queue, so the listener below can run before the
            // bitmap is shown.
            view.post(new KfBitmapRunnable(this, resource));
        }
        if (listener != null) {
            listener.onLoadComplete(resource);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (listener != null) {
            listener.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        if (listener != null) {
            listener.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
