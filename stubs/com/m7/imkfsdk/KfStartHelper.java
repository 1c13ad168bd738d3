// Stand-in for 7moor customer-service SDK (not served): records the chat user and shows a Toast "客服" instead of a chat.
package com.m7.imkfsdk;

import android.widget.Toast;

import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.utils.YKFUtils;

public class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();
    private IMoorImageLoader imageLoader;
    private String accessId, userName, userId;

    public static KfStartHelper getInstance() { return INSTANCE; }

    public void setImageLoader(IMoorImageLoader loader) { imageLoader = loader; }

    public void initSdkChat(String accessId, String userName, String userId) {
        this.accessId = accessId;
        this.userName = userName;
        this.userId = userId;
        Toast.makeText(YKFUtils.getInstance().getApplication(), "客服", Toast.LENGTH_SHORT).show();
    }

    public IMoorImageLoader getImageLoader() { return imageLoader; }
    public String getAccessId() { return accessId; }
    public String getUserName() { return userName; }
    public String getUserId() { return userId; }
}
