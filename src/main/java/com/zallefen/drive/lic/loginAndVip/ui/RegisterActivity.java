/*
 * A registration screen that checks the account and password form and posts it to the app's
 * register endpoint, then saves the returned user, broadcasts a UserEvent and closes. A WeChat
 * path runs as one chain of callbacks: authorise, exchange the code for a token, fetch the
 * profile, register with the openid, and log in instead when the account already exists. The
 * loading dialog is opened at the start of each network chain and closed only at its end points.
 * `buyFlow`, taken from the launching intent, decides whether a non-VIP user is sent on to
 * VipActivity after success.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.ViewIds;
import com.zallefen.drive.lic.activity.PrivacyActivity;
import com.zallefen.drive.lic.base.BaseActivity;
import com.zallefen.drive.lic.util.PasswordEncoder;
import com.zallefen.drive.lic.util.UserManager;
import com.zallefen.drive.lic.util.WechatAuth;
import com.zallefen.drive.lic.loginAndVip.model.ApiModel;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.loginAndVip.model.UserEvent;
import com.zallefen.drive.lic.loginAndVip.wechatpay.WechatLoginModel;
import com.zallefen.drive.lic.loginAndVip.wechatpay.WechatUserInfo;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;
import kotlin.Pair;
import kotlin.TuplesKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * All views are reached through getView, so each lookup goes through the per-activity cache
 * instead of repeated findViewById calls.
 */
public final class RegisterActivity extends BaseActivity {
    /**
     * Static holder so callers can write RegisterActivity.start(...) or Companion.start(...) and
     * reach the same launcher.
     */
    public static final Companion Companion = new Companion();
    /**
     * Raw map from boxed view id to View, created lazily on first getView call and filled as ids
     * are looked up.
     */
    private HashMap viewCache;
    /**
     * True when the caller passed isBuy; it is forwarded to LoginActivity and checked after every
     * successful sign-in to decide whether VipActivity opens.
     */
    private boolean buyFlow;

    /**
     * Delegates to Companion.start, which puts `buy` under the "isBuy" extra that init reads back.
     */
    public static final void start(Context context, boolean buy) {
        Companion.start(context, buy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected void init() {
        //顶部状态
        ((QMUITopBarLayout) getView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(
                new View.OnClickListener() {
                    // The back arrow added to the top bar closes the screen without returning any
                    // result.
                    public final void onClick(View it) {
                        finish();
                    }
                });
        ((QMUITopBarLayout) getView(ViewIds.topBar)).setBackgroundAlpha(0);
        // Registered once up front rather than inside the click listener, because AndroidX refuses
        // to register launchers once the activity has started.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public final void onActivityResult(ActivityResult it) {
                        // A RESULT_OK from the password-login screen closes this screen as well,
                        // so the user does not land back on registration after logging in there.
                        if (it.getResultCode() == RESULT_OK) {
                            finish();
                        }
                    }
                });
        ((QMUIAlphaImageButton) getView(ViewIds.wechatLogin)).setVisibility(View.GONE);
        // The right-hand top-bar text button opens the password-login screen through the launcher
        // above.
        Button buttonRight = ((QMUITopBarLayout) getView(ViewIds.topBar)).addRightTextButton("密码登录", R.id.top_bar_right_text);
        buttonRight.setTextColor(Color.parseColor("#AEAEAE"));
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                // buyFlow is read when the button is clicked, after init has already set it from
                // the intent, so the value passed on is the one this screen was started with.
                intent.putExtra("isBuy",
                        buyFlow);
                launcher.launch(intent);
            }
        });

        // 初始化微信SDK
        IWXAPI wechatApi = WXAPIFactory.createWXAPI(this, "", false);
        wechatApi.registerApp("");

        // 获取跳转参数
        buyFlow = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Returns the cached view for `id`, looking it up once on a miss; an id that findViewById
     * cannot resolve stores null and is looked up again on every call.
     */
    public View getView(int id) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * 按钮点击，可由 xml 的 onClick 调用
     */
    public final void registerBtnClick(final View v) {
        // Views are compared by identity against cached instances, so `v` must be one of this
        // activity's views; a view not listed falls through and nothing happens.
        if (v == getView(ViewIds.passwordOp)) {
            getView(ViewIds.passwordOp).setSelected(!getView(ViewIds.passwordOp).isSelected());// 需要改变选中状态
            // The selected state drives both the eye icon and whether the field shows plain text
            // or masked dots.
            if (getView(ViewIds.passwordOp).isSelected()) {
                ((QMUIAlphaImageButton) getView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                ((EditText) getView(ViewIds.et_password)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) getView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                ((EditText) getView(ViewIds.et_password)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) getView(ViewIds.et_password)).setSelection(((EditText) getView(ViewIds.et_password)).length());
        } else if (v == getView(ViewIds.password1Op)) {
            getView(ViewIds.password1Op).setSelected(!getView(ViewIds.password1Op).isSelected());// 需要改变选中状态
            if (getView(ViewIds.password1Op).isSelected()) {
                ((QMUIAlphaImageButton) getView(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_show);
                ((EditText) getView(ViewIds.et_password1)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) getView(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_hide);
                ((EditText) getView(ViewIds.et_password1)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) getView(ViewIds.et_password1)).setSelection(((EditText) getView(ViewIds.et_password1)).length());
        } else if (v == getView(ViewIds.registerBtn)) {
            // The register button only triggers validation; the network call starts only when
            // every check passes.
            validateAndRegister();
        } else if (v == getView(ViewIds.wechatLogin)) {
            onWechatLoginClick();
        } else if (v == getView(ViewIds.agreeLayout)) {
            // The whole agreement row toggles the checkbox image, and its selected state is what
            // validation and the WeChat path check.
            getView(ViewIds.agree).setSelected(!getView(ViewIds.agree).isSelected());// 需要改变选中状态
            ((ImageView) getView(ViewIds.agree)).setImageResource(
                    getView(ViewIds.agree).isSelected() ? R.mipmap.login_checkbox_sel
                            : R.mipmap.login_checkbox_nor);
        } else if (v == getView(ViewIds.tvUserAgreement)) {
            PrivacyActivity.start(this, 1);
        } else if (v == getView(ViewIds.tvPrivacy)) {
            PrivacyActivity.start(this, 0);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown; for example, account
     * "abc12" (5 chars) stops at the length check even if both passwords are empty.
     */
    private void validateAndRegister() {
        String username = ((EditText) getView(ViewIds.et_account)).getText().toString();
        String pwd = ((EditText) getView(ViewIds.et_password)).getText().toString();

        if (username.length() == 0) {
            showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "请输入账号");
        } else if (username.length() < 6) {
            showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "账号的长度不能少于6个字符");
        } else if (pwd.length() == 0) {
            showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "请输入密码");
        } else if (pwd.length() < 6) {
            showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "密码的长度不能少于6个字符");
        } else if (!pwd.equals(((EditText) getView(ViewIds.et_password1)).getText().toString())) {
            showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "密码不一致");
        } else if (!getView(ViewIds.agree).isSelected()) {
            showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "请阅读并勾选用户协议");
        } else {
            registerAccount(username, pwd);
        }
    }

    /**
     * Shows the loading dialog, posts the form, and every callback branch dismisses it before
     * showing a result.
     */
    private void registerAccount(String username, String pwd) {
        showLoading("请稍后...");
        // Only the encoded form is sent and later stored on the saved User; the plain password is
        // not kept.
        String ecpwd = PasswordEncoder.encode(pwd);

        // loginType "1" marks an account/password registration; the WeChat path sends "2" to the
        // same endpoint.
        RxHttpFormParam params = RxHttp.postForm("api/doRegister");
        params.add("appid",
                "YOUR_APP_ID");
        params.add("username", username);
        params.add("pwd", ecpwd);
        params.add("loginType", "1");
        params.add("packageName", App.getContext().getPackageName());


        // RxLife.to(this) ties the request to this activity's lifecycle, so its callbacks are
        // dropped once the activity is destroyed.
        params.asClass(ApiModel.class).to(RxLife.to(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                dismissLoadingDialog();
                // Code 200 means registered; code 1 means the account exists; any other code shows
                // the server message or a generic network error when it is empty.
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();

                    User user = apiModel.getObj();
                    // The server's User is given the encoded password before saving, so later
                    // password-based sign-ins can reuse it.
                    user.setPassword(ecpwd);
                    UserManager.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());
                    // A non-VIP user who came from a purchase flow is sent on to VipActivity, and
                    // this screen finishes either way.
                    if (buyFlow && user.getIsVip()==0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    finish();
                } else {
                    if (apiModel.getCode() == 1) {
                        showErrorTip((LinearLayout) getView(ViewIds.agreeLayout), "账号已存在");
                    } else {
                        if (!TextUtils.isEmpty(apiModel.getMsg())) {
                            showErrorTip((LinearLayout) getView(ViewIds.agreeLayout), apiModel.getMsg());
                        } else {
                            showErrorTip((LinearLayout) getView(ViewIds.agreeLayout), "网络异常，请重试！");
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                // Transport or parse failures end up here and always show the same generic network
                // message.
                dismissLoadingDialog();
                showErrorTip((LinearLayout) getView(ViewIds.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    // 微信登录相关代码
    private void onWechatLoginClick() {
        // WeChat sign-in needs the same agreement tick as password registration, and returns early
        // without touching the network.
        if (!getView(ViewIds.agree).isSelected()) {
            showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "请阅读并勾选用户协议");
            return;
        }

        WechatAuth.init(this, "");
        // Only onSuccess continues the chain; cancel and error just show a tip, and no loading
        // dialog is open yet at this point.
        WechatAuth.getInstance().login(new WechatAuth.AuthCallback() {
            @Override
            public void onSuccess(String code) {
                // 处理微信授权code
                requestWechatAccessToken(code);
            }

            @Override
            public void onCancel() {
                showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "用户取消");
            }

            @Override
            public void onError() {
                showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "登录失败");
            }
        });
    }

    // 使用code换取access_token
    private void requestWechatAccessToken(String code) {
        // The dialog opened here stays up through the token, profile and register/login steps and
        // is dismissed by whichever step ends the chain.
        showLoading("正在登录...");
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                "", "", code);
        // On success the dialog is left open and control passes straight to the profile request
        // with the returned openid and token.
        RxHttp.get(url).asClass(WechatLoginModel.class).to(RxLife.to(this)).subscribe(new Consumer<WechatLoginModel>() {
                     @Override
                     public final void accept(WechatLoginModel response) {
                         // 获取用户信息
                         fetchWechatUserInfo(response.openid, response.access_token);
                     }
                 },
                new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        // A failed token exchange ends the chain, so the dialog is closed here.
                        dismissLoadingDialog();
                        showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "登录失败，请重试");
                    }
                });
    }

    /**
     * Fetches the WeChat profile for the token; a response with a non-empty errcode counts as
     * failure even though the request succeeded.
     */
    private void fetchWechatUserInfo(String openid, String accessToken) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
                accessToken, openid);
        RxHttp.get(url).asClass(WechatUserInfo.class).to(RxLife.to(this)).subscribe(new Consumer<WechatUserInfo>() {
                     @Override
                     public final void accept(WechatUserInfo userInfo) {
                         // Null or empty errcode means success; anything else closes the dialog
                         // and ends the chain.
                         if (userInfo.errcode != null && userInfo.errcode.length() != 0) {
                             dismissLoadingDialog();
                             showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "登录失败，请重试");
                         } else {
                             // 注册或登录微信用户
                             registerWithWechat(userInfo);
                         }
                     }
                 },
                new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        dismissLoadingDialog();
                        showInfoTip((LinearLayout) getView(ViewIds.agreeLayout), "登录失败，请重试");
                    }
                });
    }

    /**
     * Registers the WeChat user with the openid as username and, encoded, as password, so the same
     * openid can later sign in through loginWithPassword.
     */
    private void registerWithWechat(WechatUserInfo userInfo) {
        // The openid is encoded the same way as a typed password, and loginWithPassword encodes it
        // again, so both paths send and store the same value.
        String ecpwd = PasswordEncoder.encode(userInfo.openid);
        RxHttpFormParam params = RxHttp.postForm("api/doRegister");
        params.add("appid", "YOUR_APP_ID");
        params.add("username", userInfo.openid);
        params.add("pwd", ecpwd);
        params.add("loginType", "2");
        params.add("nickName", userInfo.nickname);
        params.add("packageName", App.getContext().getPackageName());

        params.asClass(ApiModel.class).to(RxLife.to(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {

                // Success finishes here, code 1 (account already exists) hands off to
                // loginWithPassword with the dialog still open, and other codes close it and show
                // the server message.
                if (apiModel.getCode() == 200) {
                    dismissLoadingDialog();
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                    User user = apiModel.getObj();
                    user.setPassword(ecpwd);
                    UserManager.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());

                    if (buyFlow && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    finish();
                } else if (apiModel.getCode() == 1) {
                    // 微信的用户，用户名+密码登录
                    loginWithPassword(userInfo.openid, userInfo.openid);
                } else {
                    // Only this error branch and the success branch close the dialog here; the
                    // code-1 branch leaves it for loginWithPassword.
                    dismissLoadingDialog();
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        showErrorTip((LinearLayout) getView(ViewIds.agreeLayout), "网络异常，请重试！");
                    } else {
                        showErrorTip((LinearLayout) getView(ViewIds.agreeLayout), apiModel.getMsg());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                dismissLoadingDialog();
                showErrorTip((LinearLayout) getView(ViewIds.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    /**
     * Final step of the WeChat chain for existing accounts; it dismisses the dialog in every
     * callback and repeats the save, event and VIP-redirect steps used after registration.
     */
    private void loginWithPassword(String username, String password) {
        // Encoded here from the raw value, so callers pass the openid unencoded.
        String encodedPassword = PasswordEncoder.encode(password);
        RxHttpFormParam params = RxHttp.postForm("api/dologin");
        params.add("appid", "YOUR_APP_ID");
        params.add("username", username);
        params.add("pwd", encodedPassword);
        params.add("packageName", App.getContext().getPackageName());

        params.asClass(ApiModel.class).to(RxLife.to(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // Dismissed first so the dialog closes whether login succeeds or the server
                // rejects it.
                dismissLoadingDialog();
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                    User user = apiModel.getObj();
                    user.setPassword(encodedPassword);
                    UserManager.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());
                    if (buyFlow && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    finish();
                } else {
                    // Unlike the register handlers, any non-200 code here shows the server
                    // message, or the generic network text when it is empty.
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        showErrorTip((LinearLayout) getView(ViewIds.agreeLayout), "网络异常，请重试！");
                    } else {
                        showErrorTip((LinearLayout) getView(ViewIds.agreeLayout), apiModel.getMsg());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                dismissLoadingDialog();
                // Transport failures in this last step show "login failed" rather than the network
                // message used elsewhere.
                showErrorTip((LinearLayout) getView(ViewIds.agreeLayout), "登录失败");
            }
        });
    }

    /**
     * Only the static Companion field holds an instance, since the constructor is private.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, boolean buy) {
            // A null context is ignored and nothing starts.
            if (context != null) {
                // The Pair becomes the "isBuy" boolean extra, which init reads into buyFlow.
                AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", buy)});
            }
        }
    }
}
