/*
 * Holds one WeChat API registered with the app id and sends a userinfo-scope auth request. Within
 * this class only onError is ever called.
 */
package com.zallefen.drive.lic.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat authorisation through the open SDK; without the WeChat app it fails at once. */
public final class WechatAuth {
    private static WechatAuth instance;
    private final IWXAPI api;

    private WechatAuth(IWXAPI api) {
        this.api = api;
    }

    /**
     * Must run before getInstance, which returns null until then; a second call replaces the
     * instance.
     */
    public static void init(Context context, String appId) {
        // The application context is used, so the API never holds an Activity.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        api.registerApp(appId);
        instance = new WechatAuth(api);
    }

    public static WechatAuth getInstance() {
        return instance;
    }

    public void login(AuthCallback callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // sendReq is not attempted when WeChat is missing; either case reports onError at once.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            callback.onError();
        }
    }

    public interface AuthCallback {
        void onSuccess(String code);

        void onCancel();

        void onError();
    }
}
