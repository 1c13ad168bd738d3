// Stand-in for doris media picker (not served): plays the given video URL in a VideoView.
package com.doris.media.picker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.doris.media.picker.model.MediaPickerPreviewParameter;

public class PreviewVideoActivity extends Activity {
    public static final String EXTRA_PATH = "path";

    public static void show(Context context, MediaPickerPreviewParameter parameter) {
        Intent intent = new Intent(context, PreviewVideoActivity.class).putExtra(EXTRA_PATH, parameter.getPath());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        setContentView(root);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_PATH)));
        video.start();
    }
}
