// Stand-in for Pangle / CSJ ad SDK (not served): placeholder banner "广告 banner"; its "×" opens the dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;

    public interface ExpressAdInteractionListener {
        void onAdClicked(android.view.View view, int type);
        void onAdShow(android.view.View view, int type);
        void onRenderFail(android.view.View view, String msg, int code);
        void onRenderSuccess(android.view.View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) { this.context = context; this.slot = slot; }

    /**
     * Ignored here, whereas the SDK uses it to rotate carousel ads.
     */
    public void setSlideIntervalTime(int ms) { }
    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) { dislikeDialog = dialog; }

    /**
     * Gives the same fixed reasons for any ad, whereas the SDK returns the ad's own.
     */
    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容质量差"),
                new FilterWord("屏蔽", new FilterWord("屏蔽该广告"), new FilterWord("屏蔽同类广告"))),
                new PersonalizationPrompt("个性化推荐"));
    }

    /**
     * Always succeeds here and reports success before render returns, while the SDK can call
     * onRenderFail.
     */
    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams((int) (slot.expressWidth * density), (int) (slot.expressHeight * density)));
        view.setBackgroundColor(Color.rgb(120, 170, 230));
        TextView text = new TextView(context);
        text.setText("广告 banner");
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(view, 1); });
        view.addView(text, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setPadding(20, 0, 20, 0);
        close.setOnClickListener(v -> { if (dislikeDialog != null) dislikeDialog.show(); });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        if (listener == null) return;
        listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        view.post(() -> listener.onAdShow(view, 1));
    }
}
