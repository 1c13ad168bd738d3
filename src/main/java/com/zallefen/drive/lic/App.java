/*
 * Keeps the running Application in a static field set in onCreate, so getInstance and getContext
 * return null before onCreate and the same object after it. getStoragePath appends /data to the
 * private files dir.
 */
package com.zallefen.drive.lic;

import android.app.Application;

import com.zallefen.drive.lic.storage.FolderUtils;
import com.zallefen.drive.lic.storage.RxHttpConfig;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static App getContext() {
        return instance;
    }

    /** The folder the bundled database is copied to; made on first use. */
    public String getStoragePath() {
        String path = getFilesDir().getAbsolutePath() + "/data";
        FolderUtils.createFolder(path);
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The server_url resource is used only when nothing set app.server.url before launch, so a
        // value set earlier is kept.
        if (System.getProperty("app.server.url") == null) {
            System.setProperty("app.server.url", getString(R.string.server_url));
        }
        RxHttpConfig.init(this);
    }
}
