/*
 * Shows a feedback screen: the top bar gets a title and a back button that closes the screen, and
 * the submit button only shows a long toast and then finishes. Views are looked up through
 * findCachedView, which keeps each findViewById result per id.
 */
package com.zallefen.drive.lic.activity;

import android.view.View;
import android.widget.Toast;

import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.ViewIds;
import com.zallefen.drive.lic.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
    /**
     * Id-to-view cache behind findCachedView, created on first lookup.
     */
    private HashMap<Integer, View> views;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("给点建议");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }

        });
        findCachedView(ViewIds.feedbackSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵建议~", Toast.LENGTH_LONG).show();
                finish();
            }

        });
    }

    /**
     * Looks the id up in the cache first and falls back to findViewById on a miss. A null result
     * is stored but looked up again on the next call, because a null entry reads the same as a
     * missing one.
     */
    public View findCachedView(int id) {
        if (views == null) {
            views = new HashMap<>();
        }
        View view = views.get(id);
        if (view == null) {
            view = findViewById(id);
            views.put(id, view);
        }
        return view;
    }

}
