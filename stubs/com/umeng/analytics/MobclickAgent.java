// Stand-in for UMeng analytics SDK (not served): records the page collection mode.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) { pageMode = mode; }
    public static PageMode getPageCollectionMode() { return pageMode; }
}
