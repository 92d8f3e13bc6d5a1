package com.sdk.inner.base;

/**
 * A packaged channel and the platform channel that the server's init gave for it.
 */
public class InitChannelInfo {
    private String gChannel;
    private String platformChannel;

    public InitChannelInfo(String gChannel, String platformChannel) {
        this.gChannel = gChannel;
        this.platformChannel = platformChannel;
    }

    public String getgChannel() {
        return gChannel;
    }

    public String getPlatformChannel() {
        return platformChannel;
    }
}
