// Stand-in for Pangle / CSJ ad SDK (not served): placeholder splash "广告" with a "跳过" button, closes after 3000 ms.
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CSJSplashAd {
    public static final long SHOW_TIME = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private FrameLayout frame;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) { this.listener = listener; }

    /**
     * Shows a fixed placeholder and closes itself after SHOW_TIME, whereas the SDK shows the ad it
     * loaded.
     */
    public void showSplashView(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setTextSize(40);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(255, 160, 0));
        view.setOnClickListener(v -> { if (listener != null) listener.onSplashAdClick(this); });
        Button skip = new Button(container.getContext());
        skip.setText("跳过");
        skip.setOnClickListener(v -> close());
        frame = new FrameLayout(container.getContext());
        frame.addView(view, new FrameLayout.LayoutParams(-1, -1));
        frame.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.addView(frame, new ViewGroup.LayoutParams(-1, -1));
        handler.post(() -> { if (listener != null) listener.onSplashAdShow(this); });
        handler.postDelayed(this::close, SHOW_TIME);
    }

    /** Skip or timeout; a splash the app already took off screen closes silently. */
    private void close() {
        if (frame == null) return;
        handler.removeCallbacksAndMessages(null);
        ViewGroup parent = (ViewGroup) frame.getParent();
        if (parent != null) parent.removeView(frame);
        frame = null;
        // Skip and timeout both report close type 1 here, while the SDK reports them with
        // different close types.
        if (parent != null && listener != null) listener.onSplashAdClose(this, 1);
    }
}
