/*
 * Lazily created singleton that sets up the customer-service chat SDK on construction and links
 * the logged-in user to it. initChat uploads app, device and user details as JSON, then starts the
 * chat session. getUnreadCount asks the service for unread messages. Both pick the display name by
 * the same rule: username for login type "1", nickname otherwise.
 */
package com.zallefen.drive.lic.kefu;

import android.os.Build;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;
import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.util.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class KfChatManager {
    private KfStartHelper kfHelper;

    private KfChatManager() {
        initKfSdk();
    }

    /**
     * The instance, and so the SDK setup, is created by class initialization on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final KfChatManager INSTANCE = new KfChatManager();
    }

    public static KfChatManager getInstance() {
        return KfChatManager.SingletonHolder.INSTANCE;
    }

    /**
     * Maps login type codes to display labels; unmatched codes give "未知", and a null type throws
     * NullPointerException from the string switch.
     */
    private String getLoginTypeName(String type) {
        switch (type) {
            case "1":
                return "账号登录";
            case "2":
                return "微信登录";
            case "3":
                return "QQ登录";
            case "6":
                return "验证码登录";
            case "5":
                return "手机号登录";
            case "4":
                return "华为账号登录";
            default:
                return "未知";
        }
    }

    /**
     * Sets the request base and the Glide-backed image loader before any chat call.
     */
    private void initKfSdk() {
        kfHelper = KfStartHelper.getInstance();
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        kfHelper.setImageLoader(new KfImageLoader());//设置图片加载引擎
    }

    /**
     * A JSONException is printed and the upload skipped, so chat setup still goes on.
     */
    private void uploadUserInfo(User user) {
        try {
            JSONObject userInfoJson = new JSONObject();
            userInfoJson.put("包名", "com.zallefen.drive.lic");
            userInfoJson.put("App版本", "v1.9.2");
            userInfoJson.put("App名称", App.getContext().getString(R.string.app_name));
            userInfoJson.put("公司", App.getContext().getString(R.string.app_company));
            userInfoJson.put("渠道", App.getContext().getString(R.string.channel));
            userInfoJson.put("手机型号", Build.MODEL);
            userInfoJson.put("手机类型", Build.BRAND);
            userInfoJson.put("手机系统版本", Build.VERSION.RELEASE);
            userInfoJson.put("AndroidSDK", Build.VERSION.SDK_INT);
            userInfoJson.put("用户ID", user.getId());
            userInfoJson.put("用户名", user.getUsername());
            userInfoJson.put("用户昵称", user.getNickName());
            userInfoJson.put("会员用户", UserManager.getInstance().isVip() ? "是" : "不是");
            userInfoJson.put("用户登录方式", getLoginTypeName(user.getLoginType()));
            IMChatManager.getInstance().setUserOtherParams("", userInfoJson, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getUnreadCount(IMChatManager.HttpUnReadListen listen) {
        // When no one is logged in, it returns without calling the listener, so callers get no
        // callback.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }

        User user = UserManager.getInstance().getUser();
        String username;
        // This rule must match initChat so both calls name the same user.
        if ("1".equals(user.getLoginType())) {
            username = user.getUsername();
        } else {
            username = user.getNickName();
        }
        IMChatManager.getInstance().getMsgUnReadCountFromService(
                "YOUR_7MOOR_ACCESS_ID", username, user.getId(), listen
        );
    }

    public void initChat() {
        // There is no login check here, so the stored user must be non-null.
        User user = UserManager.getInstance().getUser();
        // User details are uploaded before the session starts.
        uploadUserInfo(user);
        String username;
        if ("1".equals(user.getLoginType())) {
            username = user.getUsername();
        } else {
            username = user.getNickName();
        }
        //初始化sdk
        kfHelper.initSdkChat("YOUR_7MOOR_ACCESS_ID", username, user.getId());
    }
}
