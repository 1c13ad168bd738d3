// Stand-in for Pangle / CSJ ad SDK (not served): base of an app-made dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) { super(context); }

    public abstract int getLayoutId();
    public abstract int[] getTTDislikeListViewIds();
    public abstract ViewGroup.LayoutParams getLayoutParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Never reads getTTDislikeListViewIds, whereas the SDK fills those lists with the ad's
        // dislike reasons.
        View content = View.inflate(getContext(), getLayoutId(), null);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) setContentView(content, lp); else setContentView(content);
    }
}
