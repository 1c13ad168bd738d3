// Stand-in for UMeng analytics SDK (not served): accepts the page collection mode.
package com.umeng.analytics;

public class MobclickAgent {
    /**
     * Only AUTO exists here, whereas UMeng's PageMode also has MANUAL and two legacy modes.
     */
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) { }
}
