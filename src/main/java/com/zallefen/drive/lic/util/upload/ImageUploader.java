package com.zallefen.drive.lic.util.upload;

import java.io.File;
import java.io.IOException;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import rxhttp.wrapper.param.s;

/** Uploads image files one by one to api/upload and hands back their addresses in order. */
public final class ImageUploader {
    private static final ImageUploader instance = new ImageUploader();

    public static ImageUploader getInstance() {
        return instance;
    }

    public void uploadImages(List<String> paths, UploadCallback<List<String>> callback) {
        Observable.fromIterable(paths)
                .concatMap(path -> s.r("api/upload").addFile("file", new File(path)).c(Reply.class))
                .map(reply -> {
                    if (reply.code != 200 || reply.obj == null) throw new IOException(reply.msg);
                    return reply.obj;
                })
                .toList()
                .subscribe(callback::onResult, e -> callback.onResult(null));
    }

    static final class Reply {
        int code;
        String msg;
        String obj;
    }
}
