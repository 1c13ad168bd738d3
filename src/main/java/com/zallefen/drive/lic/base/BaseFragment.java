/*
 * Base fragment that inflates the layout from getLayoutId, binds views and calls initViews each
 * time a view is created. It calls initData only on the first view creation for the instance. It
 * routes request code 1025 to a permission hook and, on destroy, unregisters from EventBus and
 * cancels its dialogs.
 */
package com.zallefen.drive.lic.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    private QMUITipDialog loadingDialog;

    private QMUITipDialog tipDialog;

    /**
     * Lives on the fragment instance, so it stays false after the first view even when the view is
     * rebuilt.
     */
    private boolean firstVisible = true;
    protected Activity activity;
    protected Context context;

    protected void initViews() {

    }

    protected abstract int getLayoutId();

    protected void initData() {

    }

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();

        // Inflated with no parent, so layout params from the root's parent are not applied.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // Views are bound before initViews so the hook can use them.
        ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // initData runs only the first time the view is bound
        if (firstVisible) {
            // When the view is rebuilt later, initData is skipped and only initViews runs again.
            initData();
            firstVisible = false;
        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onPermissionReturn() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1025 is handled here; other results get no hook.
        if (requestCode == 1025) {
            onPermissionReturn();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

}
