// Stand-in for 7moor customer-service SDK (not served): image load events.
package com.moor.imkf.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public interface IMoorImageLoaderListener {
    void onResourceReady(File file);
    void onLoadComplete(Bitmap bitmap);
    void onLoadFailed(Drawable errorDrawable);
    void onLoadStarted(Drawable placeholder);
}
