// Stand-in for 7moor customer-service SDK (not served): hands out the app's Application.
package com.moor.imkf.utils;

import android.app.Application;

import com.zallefen.drive.lic.App;

public class YKFUtils {
    private static final YKFUtils INSTANCE = new YKFUtils();

    public static YKFUtils getInstance() { return INSTANCE; }

    public Application getApplication() { return App.getContext(); }
}
