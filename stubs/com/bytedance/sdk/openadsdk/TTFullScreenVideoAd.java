// Stand-in for Pangle / CSJ ad SDK (not served): placeholder interstitial, a "广告" dialog whose "关闭" closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClose();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("广告").setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> {
                    if (listener != null) listener.onAdClose();
                }).show();
    }
}
