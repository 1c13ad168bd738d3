// Stand-in for RxHttp (not served): entry point, makes POST form and GET requests over OkHttp.
package rxhttp.wrapper.param;

import okhttp3.OkHttpClient;

public class s {
    static OkHttpClient client = new OkHttpClient();
    static boolean debug;

    public static void q(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void t(boolean debugLog, boolean segmentPrint) {
        debug = debugLog;
    }

    public static u r(String url) {
        return new u(url, true);
    }

    public static u k(String url) {
        return new u(url, false);
    }
}
