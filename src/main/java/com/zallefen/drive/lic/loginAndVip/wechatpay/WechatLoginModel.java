/*
 * Field names match the reply's JSON keys and must stay as they are.
 */
package com.zallefen.drive.lic.loginAndVip.wechatpay;

/** WeChat's access_token reply. */
public class WechatLoginModel {
    public String access_token;
    public String openid;
}
