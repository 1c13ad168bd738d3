/*
 * Configures RxHttp globally: an OkHttp client with cookies under the external cache directory and
 * 10-second timeouts, debug logging, and a shared response cache.
 */
package com.zallefen.drive.lic.storage;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpConfig {

    public static void init(Application application) {

        File cookieDir = new File(application.getExternalCacheDir(), "RxHttpCookie");
        //RxHttp在此处进行全局配置
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        RxHttp.init(okHttpClient);

        RxHttp.setDebug(true, true);

        //全局设置缓存目录和缓存大小
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"), 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // Leaving the time parameter out of the cache key lets requests that differ only in time
        // share one entry.
        RxHttpPlugins.setExcludeCacheKeys("time");

    }

}
