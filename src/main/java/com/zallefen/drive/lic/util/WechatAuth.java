package com.zallefen.drive.lic.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat authorisation through the open SDK; the reply comes back through onResp. */
public final class WechatAuth {
    private static WechatAuth instance;
    private final IWXAPI api;
    private AuthCallback callback;

    private WechatAuth(IWXAPI api) {
        this.api = api;
    }

    public static void init(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        api.registerApp(appId);
        instance = new WechatAuth(api);
    }

    public static WechatAuth getInstance() {
        return instance;
    }

    public void login(AuthCallback callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            this.callback = null;
            callback.onError();
        }
    }

    /** Called with WeChat's reply (from the app's WXEntryActivity). */
    public void onResp(BaseResp resp) {
        AuthCallback cb = callback;
        callback = null;
        if (cb == null || !(resp instanceof SendAuth.Resp)) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) cb.onSuccess(((SendAuth.Resp) resp).code);
        else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) cb.onCancel();
        else cb.onError();
    }

    public interface AuthCallback {
        void onSuccess(String code);

        void onCancel();

        void onError();
    }
}
