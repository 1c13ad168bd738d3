// Stand-in for 7moor customer-service SDK (not served): accepts the chosen server set.
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static final int TENCENT_REQUEST = 1;

    public static void setRequestBasic(int basic) { }
}
