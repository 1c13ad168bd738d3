/*
 * Public fields take the reply's code, msg and obj.pageUrl as they arrive.
 */
package com.zallefen.drive.lic.loginAndVip.model;

/** Reply of api/getPolicyInfo: obj.pageUrl is the policy page. */
public class PolicyInfoModel {

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String pageUrl;
    }
}
