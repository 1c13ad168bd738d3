/*
 * Holds a policy response: a code to compare with the constants, a message, and an Obj payload
 * with privContent.
 */
package com.zallefen.drive.lic.loginAndVip.model;

public class PolicyModel {

    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
