// Stand-in for 7moor customer-service SDK (not served): records the chat user and shows a Toast "客服" instead of a chat.
package com.m7.imkfsdk;

import android.widget.Toast;

import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.utils.YKFUtils;

public class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();
    private String userName;

    public static KfStartHelper getInstance() { return INSTANCE; }

    public void setImageLoader(IMoorImageLoader loader) { }

    public void initSdkChat(String accessId, String userName, String userId) {
        this.userName = userName;
        Toast.makeText(YKFUtils.getInstance().getApplication(), "客服", Toast.LENGTH_SHORT).show();
    }

    public String getUserName() { return userName; }
}
