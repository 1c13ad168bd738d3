/*
 * Reads the display metrics of the given context on every call, so the values follow the current
 * configuration.
 */
package com.zallefen.drive.lic.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes for ad slots, in px or dp. */
public class AdScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    public static float pxToDp(Context context, float px) {
        // dp is px divided by density; for example, 1080 px at density 3.0 gives 360 dp.
        return px / metrics(context).density;
    }
}
