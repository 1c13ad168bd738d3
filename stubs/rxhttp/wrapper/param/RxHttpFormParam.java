// Stand-in for RxHttp (not served): a form/query request run on io, replies parsed and delivered on the main thread;
// a failed request falls back to the reply cached for the same address, fields and files.
package rxhttp.wrapper.param;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.parse.SimpleParser;

public class RxHttpFormParam {
    private final String url;
    private final boolean post;
    private final List<String[]> params = new ArrayList<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    RxHttpFormParam(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public RxHttpFormParam add(String key, Object value) {
        params.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    public RxHttpFormParam addFile(String key, File file) {
        files.put(key, file);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<T>(type) {});
    }

    public <T> Observable<T> asParser(SimpleParser<T> parser) {
        // Delivers results on the main thread here, whereas RxHttp runs the request on io and
        // leaves the switch to the main thread to the caller.
        return Observable.fromCallable(() -> parser.onParse(execute()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private String execute() throws IOException {
        // The base address comes from the app.server.url system property here, not from RxHttp's
        // default-domain setting.
        HttpUrl base = HttpUrl.get(System.getProperty("app.server.url")).resolve(url);
        HttpUrl.Builder full = base.newBuilder();
        StringBuilder key = new StringBuilder(post ? "POST " : "GET ").append(base);
        for (String[] p : params) if (!RxHttpPlugins.isExcluded(p[0])) key.append('&').append(p[0]).append('=').append(p[1]);
        // A request with files is keyed by their contents too, so another file never gets this reply.
        for (Map.Entry<String, File> f : files.entrySet()) key.append('&').append(f.getKey()).append('=').append(sha1(f.getValue()));
        Request.Builder request = new Request.Builder();
        if (!post) {
            for (String[] p : params) full.addQueryParameter(p[0], p[1]);
        } else if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) form.add(p[0], p[1]);
            request.post(form.build());
        } else {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) form.addFormDataPart(p[0], p[1]);
            for (Map.Entry<String, File> f : files.entrySet())
                form.addFormDataPart(f.getKey(), f.getValue().getName(),
                        RequestBody.create(f.getValue(), MediaType.parse("application/octet-stream")));
            request.post(form.build());
        }
        try (Response response = RxHttp.client.newCall(request.url(full.build()).build()).execute()) {
            String body = response.body().string();
            if (RxHttp.debug) Log.d("RxHttp", key + " -> " + response.code() + " " + body);
            // A non-2xx status becomes a plain IOException here, whereas RxHttp raises
            // HttpStatusCodeException.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + base);
            RxHttpPlugins.write(key.toString(), body);
            return body;
        } catch (IOException e) {
            String cached = RxHttpPlugins.read(key.toString());
            if (cached == null) throw e;
            return cached;
        }
    }

    private static String sha1(File file) throws IOException {
        try (BufferedSource in = Okio.buffer(Okio.source(file))) {
            return in.readByteString().sha1().hex();
        }
    }
}
