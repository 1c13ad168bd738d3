// Stand-in for 7moor customer-service SDK (not served): keeps the user's extra info and a settable unread count.
package com.moor.imkf;

import org.json.JSONObject;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    private static int unreadCount;
    private JSONObject userOtherParams;

    public interface HttpUnReadListen {
        void onUnRead(int count);
    }

    public interface OnResponseListener { }

    public static IMChatManager getInstance() { return INSTANCE; }

    /** The count every unread query answers with. */
    public static void setUnreadCount(int count) { unreadCount = count; }

    public void setUserOtherParams(String type, JSONObject params, boolean isUpdate, OnResponseListener listener) {
        userOtherParams = params;
    }

    public JSONObject getUserOtherParams() { return userOtherParams; }

    public void getMsgUnReadCountFromService(String accessId, String userName, String userId, HttpUnReadListen listen) {
        listen.onUnRead(unreadCount);
    }
}
