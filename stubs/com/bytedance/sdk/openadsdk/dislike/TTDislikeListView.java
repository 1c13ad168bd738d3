// Stand-in for Pangle / CSJ ad SDK (not served): the list of a dislike dialog.
package com.bytedance.sdk.openadsdk.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TTDislikeListView extends ListView {
    public TTDislikeListView(Context context) { super(context); }
    public TTDislikeListView(Context context, AttributeSet attrs) { super(context, attrs); }
    public TTDislikeListView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
