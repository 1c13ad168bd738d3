/*
 * Runs a login screen. Clicks from its views reach loginBtnClick, which toggles password
 * visibility or the agreement checkbox, opens the privacy or agreement page, or starts validation.
 * attemptLogin checks the account, the password and then the agreement, showing a tip on
 * agreeLayout at the first failure. Only when all three pass does doLogin post the form. On code
 * 200 it saves the returned user with the encoded password, posts a UserEvent, and finishes with
 * RESULT_OK. Before finishing, it opens VipActivity for a non-VIP user who arrived from a purchase
 * flow.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.ViewIds;
import com.zallefen.drive.lic.activity.PrivacyActivity;
import com.zallefen.drive.lic.base.BaseActivity;
import com.zallefen.drive.lic.util.PasswordEncoder;
import com.zallefen.drive.lic.util.UserManager;
import com.zallefen.drive.lic.loginAndVip.model.ApiModel;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.loginAndVip.model.UserEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import kotlin.Pair;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

public final class LoginActivity extends BaseActivity {
    // true when the login screen was opened from a purchase flow
    private boolean buyFlow;
    /**
     * Id-to-view cache behind findCachedView, created lazily on first use.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        finish();
                    }
                });
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setBackgroundAlpha(0);
        // Defaults to false when the intent has no "isBuy" extra, so an ordinary login never opens
        // VipActivity.
        buyFlow = getIntent().getBooleanExtra("isBuy", false);
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * Dispatches by comparing v by reference against cached views; a view that matches no branch
     * is ignored.
     */
    public final void loginBtnClick(@org.jetbrains.annotations.NotNull()
    View v) {
        if (v == findCachedView(ViewIds.passwordOp)) {
            ImageButton passwordOp = (QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp);
            // The selected state is the visibility flag: selected shows the password as plain
            // text, unselected masks it.
            passwordOp.setSelected(!passwordOp.isSelected());
            EditText passwordText;
            TransformationMethod method;
            if (passwordOp.isSelected()) {
                passwordOp.setImageResource(R.mipmap.login_password_show);
                passwordText = (EditText) findCachedView(ViewIds.etPassword);
                method = HideReturnsTransformationMethod.getInstance();
            } else {
                passwordOp.setImageResource(R.mipmap.login_password_hide);
                passwordText = (EditText) findCachedView(ViewIds.etPassword);
                method = PasswordTransformationMethod.getInstance();
            }
            passwordText.setTransformationMethod(method);
            ((EditText) findCachedView(ViewIds.etPassword)).setSelection(((EditText) findCachedView(ViewIds.etPassword)).length());
        } else if (v == findCachedView(ViewIds.loginButton)) {
            attemptLogin();
        } else if (v == findCachedView(ViewIds.agreeLayout)) {
            ImageView agree = (ImageView) findCachedView(ViewIds.agree);
            // attemptLogin treats the checkbox's selected state as the user's consent, so the
            // image is switched to match it.
            agree.setSelected(!agree.isSelected());
            agree.setImageResource(agree.isSelected() ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
        } else if (v == findCachedView(ViewIds.privacyPolicy)) {
            // Passes 0 for the privacy policy and 1 for the user agreement.
            PrivacyActivity.start(this, 0);
        } else if (v == findCachedView(ViewIds.userAgreement)) {
            PrivacyActivity.start(this, 1);
        }
    }

    /**
     * The first failing check decides the tip, and every tip anchors on agreeLayout. For example,
     * account "a" with an empty password shows the password tip, and the agreement is never
     * checked. When all checks pass, doLogin runs and the early return skips the tip.
     */
    private final void attemptLogin() {
        String username = ((EditText) findCachedView(ViewIds.etAccount)).getText().toString();
        LinearLayout tipAnchor;
        String tip;
        if (username.length() == 0) {
            tipAnchor = (LinearLayout) findCachedView(ViewIds.agreeLayout);
            tip = "请输入账号";
        } else {
            String password = ((EditText) findCachedView(ViewIds.etPassword)).getText().toString();
            if (password.length() == 0) {
                tipAnchor = (LinearLayout) findCachedView(ViewIds.agreeLayout);
                tip = "请输入密码";
            } else {
                ImageView agree = (ImageView) findCachedView(ViewIds.agree);
                if (agree.isSelected()) {
                    doLogin(username, password);
                    return;
                }
                tipAnchor = (LinearLayout) findCachedView(ViewIds.agreeLayout);
                tip = "请阅读并勾选用户协议";
            }
        }
        showInfoTip(tipAnchor, tip);
    }

    /**
     * Encodes the password once, so the same encoded value is sent as pwd and later stored on the
     * saved user.
     */
    private final void doLogin(String username, String password) {
        showLoading("正在登录...");
        final String encodedPassword = PasswordEncoder.encode(password);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", username);
        request.add("pwd", encodedPassword);
        request.add("packageName", App.getContext().getPackageName());
        // RxLife.to(this) binds the subscription to this activity's lifecycle, so a reply after
        // the screen is gone is not delivered.
        request.asClass(ApiModel.class).to(RxLife.to(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                LoginActivity.this.dismissLoadingDialog();
                // 200 is success. Otherwise, an empty or null server message falls back to a
                // generic network-error tip, and a non-empty one is shown as is.
                if (apiModel.getCode() == 200) {
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    User user = apiModel.getObj();
                    user.setPassword(encodedPassword);
                    UserManager.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());
                    // Only a purchase-flow login by a user whose isVip is 0 goes on to
                    // VipActivity; it is started before this screen finishes.
                    if (buyFlow && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);
                    }
                    // Tells the caller that login succeeded.
                    LoginActivity.this.setResult(RESULT_OK);
                    LoginActivity.this.finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    LoginActivity.this.showErrorTip((LinearLayout) findCachedView(ViewIds.agreeLayout),
                            "网络异常，请重试！");
                } else {
                    LoginActivity.this.showErrorTip((LinearLayout) findCachedView(ViewIds.agreeLayout), apiModel.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                // Any request or parsing error closes the loading dialog and shows a fixed failure
                // tip instead of the server message.
                LoginActivity.this.dismissLoadingDialog();
                LoginActivity.this.showErrorTip((LinearLayout) findCachedView(ViewIds.agreeLayout), "登录失败");
            }
        });
    }

    /**
     * Same lookup-then-cache scheme on viewCache; a null findViewById result is retried on the
     * next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
