// Stand-in for Pangle / CSJ ad SDK (not served): SDK configuration.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId, data;
    int[] directDownloadNetworkType;
    boolean useTextureView, allowShowNotify, debug, supportMultiProcess;
    TTCustomController customController;

    public String getData() { return data; }

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String id) { c.appId = id; return this; }
        public Builder directDownloadNetworkType(int... types) { c.directDownloadNetworkType = types; return this; }
        public Builder data(String data) { c.data = data; return this; }
        public Builder useTextureView(boolean b) { c.useTextureView = b; return this; }
        public Builder allowShowNotify(boolean b) { c.allowShowNotify = b; return this; }
        public Builder debug(boolean b) { c.debug = b; return this; }
        public Builder supportMultiProcess(boolean b) { c.supportMultiProcess = b; return this; }
        public Builder customController(TTCustomController cc) { c.customController = cc; return this; }
        public TTAdConfig build() { return c; }
    }
}
