/*
 * Base activity that drives a fixed setup order in onCreate: status-bar mode, entry animation,
 * subclass status-bar hook, optional translucency, content view from getLayoutId, view binding,
 * then init. It also keeps one loading dialog and one tip dialog at a time, each new one
 * dismissing the previous. Request code 1025 from onActivityResult is routed to a permission hook
 * and all other codes to onOtherActivityResult. onDestroy unregisters from EventBus and cancels
 * both dialogs.
 */
package com.zallefen.drive.lic.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zallefen.drive.lic.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * At most one loading dialog exists; each showLoading variant dismisses the previous one
     * first.
     */
    private QMUITipDialog loadingDialog;

    /**
     * Shared by the info, error and success tips, so a new tip closes any tip still showing.
     */
    private QMUITipDialog tipDialog;

    protected BaseActivity activity;
    protected Context context;

    /**
     * Returning true selects the light status-bar mode in onCreate, false the dark mode.
     */
    protected boolean useDarkStatusBar() {
        return true;
    }

    protected void initStatusBar() {

    }

    /** Screens that draw under a translucent status bar return true. */
    protected boolean isImmersiveEnabled() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The isRegistered check makes repeated calls register this activity only once.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Uses the fail icon and needs a view whose post queue times the auto-dismiss.
     */
    protected void showInfoTip(View view, String msg) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        // An earlier tip closes now, and this one closes itself after 1000 ms.
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    protected void showLoading() {
        showLoading("");
    }

    protected void showLoading(String msg) {
        dismissLoadingDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showUncancelableLoading() {
        showUncancelableLoading("");
    }

    /**
     * Same as showLoading except that the dialog is built with create(false) instead of create().
     */
    protected void showUncancelableLoading(String msg) {
        dismissLoadingDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    /**
     * Uses the info icon; like the other tips, it closes itself after 1000 ms through the given
     * view.
     */
    protected void showErrorTip(View view, String msg) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    protected void showSuccessTip(View view, String msg) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    /**
     * Called when a result with request code 1025 comes back; subclasses override it to react.
     */
    protected void onPermissionReturn() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        // The exit animation is applied right after finishing.
        super.finish();
        //退出动画
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    protected void onOtherActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1025 goes only to onPermissionReturn; every other code reaches
        // onOtherActivityResult with the full result.
        if (requestCode == 1025) {
            onPermissionReturn();
        } else {
            onOtherActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useDarkStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        activity = this;

        //进入动画
        overridePendingTransition(R.anim.activity_open_x, R.anim.activity_close_x);

        // initStatusBar and translucency run before setContentView so the window is set up before
        // the layout is added.
        initStatusBar();
        if (isImmersiveEnabled()) {
            QMUIStatusBarHelper.translucent(this);
        }

        setContentView(getLayoutId());

        //绑定ButterKnife
        ButterKnife.bind(this);
        //初始化
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops EventBus from delivering events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Dialogs are cancelled and dropped so they do not outlive the window.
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
