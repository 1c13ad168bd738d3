// Stand-in for 7moor customer-service SDK (not served): records the chosen server set.
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static final int TENCENT_REQUEST = 1;
    private static int requestBasic;

    public static void setRequestBasic(int basic) { requestBasic = basic; }
    public static int getRequestBasic() { return requestBasic; }
}
