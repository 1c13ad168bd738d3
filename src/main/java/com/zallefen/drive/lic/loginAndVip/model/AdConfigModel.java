/*
 * Holds an ad configuration result: a numeric code and message, a string-to-string map of
 * settings, and two integer flags, all exposed through plain getters and setters.
 */
package com.zallefen.drive.lic.loginAndVip.model;

import java.util.Map;

public class AdConfigModel {

    private int code;
    private String msg;
    /**
     * Stays null until setObj is called, so callers reading getObj must handle null.
     */
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
