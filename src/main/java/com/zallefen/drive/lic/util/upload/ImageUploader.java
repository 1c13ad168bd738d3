/*
 * Turns each path into a File and posts it to api/upload in turn, collecting the obj addresses.
 * The callback receives the full list in input order, or null as soon as any upload fails.
 */
package com.zallefen.drive.lic.util.upload;

import android.net.Uri;

import com.zallefen.drive.lic.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import okio.BufferedSink;
import okio.Okio;
import rxhttp.wrapper.param.RxHttp;

/** Uploads images (file paths or content:// Uris, as the picker gives) one by one to api/upload, handing back their addresses in order. */
public final class ImageUploader {
    private static final ImageUploader instance = new ImageUploader();

    public static ImageUploader getInstance() {
        return instance;
    }

    public void uploadImages(List<String> paths, UploadCallback<List<String>> callback) {
        // concatMap waits for each upload before starting the next, so [a, b, c] yields the
        // addresses for a, b and c in that order.
        Observable.fromIterable(paths)
                .concatMap(path -> RxHttp.postForm("api/upload").addFile("file", file(path)).asClass(Reply.class))
                .map(reply -> {
                    // A non-200 code or missing obj raises an error that stops the remaining
                    // uploads and sends null.
                    if (reply.code != 200 || reply.obj == null) throw new IOException(reply.msg);
                    return reply.obj;
                })
                .toList()
                .subscribe(callback::onResult, e -> callback.onResult(null));
    }

    private static File file(String path) throws IOException {
        // Paths without the content: scheme are used as files directly.
        if (!path.startsWith("content:")) return new File(path);
        Uri uri = Uri.parse(path);
        // The copy is named after the Uri's last segment in the cache dir and overwrites a file of
        // that name.
        File copy = new File(App.getContext().getCacheDir(), uri.getLastPathSegment());
        try (InputStream in = App.getContext().getContentResolver().openInputStream(uri);
             BufferedSink sink = Okio.buffer(Okio.sink(copy))) {
            sink.writeAll(Okio.source(in));
        }
        return copy;
    }

    static final class Reply {
        int code;
        String msg;
        String obj;
    }
}
