/*
 * Field names match the JSON keys, so renaming them leaves them empty.
 */
package com.zallefen.drive.lic.loginAndVip.wechatpay;

/** WeChat's userinfo reply; errcode is set only on failure. */
public class WechatUserInfo {
    public String openid;
    public String nickname;
    public String errcode;
}
