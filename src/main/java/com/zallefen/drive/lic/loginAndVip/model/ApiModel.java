/*
 * Reply holder filled from the JSON body; callers treat code 200 as success and show msg
 * otherwise.
 */
package com.zallefen.drive.lic.loginAndVip.model;

/** Server reply whose obj is the account (login, register, change password). */
public class ApiModel {

    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
