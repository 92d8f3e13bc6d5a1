/* Stand-in for the outside SDK of the same name, which this host can't have: it records each call it gets in the log (tag = the SDK's name) and sends nothing. */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", channel=" + channel + "}";
    }
}
