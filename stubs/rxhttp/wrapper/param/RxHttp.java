// Stand-in for RxHttp (not served): entry point, makes POST form and GET requests over OkHttp.
package rxhttp.wrapper.param;

import okhttp3.OkHttpClient;

public class RxHttp {
    static OkHttpClient client = new OkHttpClient();
    static boolean debug;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * segmentPrint is ignored, whereas RxHttp uses it to split long log output into segments.
     */
    public static void setDebug(boolean debugLog, boolean segmentPrint) {
        debug = debugLog;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url, true);
    }

    public static RxHttpFormParam get(String url) {
        return new RxHttpFormParam(url, false);
    }
}
