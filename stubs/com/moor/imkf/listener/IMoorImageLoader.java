// Stand-in for 7moor customer-service SDK (not served): image engine the app plugs in.
package com.moor.imkf.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IMoorImageLoader {
    void clear(ImageView view);

    void loadImage(boolean diskCacheStrategyCache, boolean isAsBitmap, String url, ImageView view, int override,
                   int scale, float radius, Drawable placeholder, Drawable error, IMoorImageLoaderListener listener);

    void loadVideoImage(String url, ImageView view, int override, int scale, int seekTime, float radius,
                        IMoorImageLoaderListener listener);
}
