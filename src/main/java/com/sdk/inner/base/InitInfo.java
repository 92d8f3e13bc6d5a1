/*
 * Keeps one shared instance of device facts that callers fill through the setters and read back
 * later; only androidVersion, manufacturer and model can be written.
 */
package com.sdk.inner.base;

/**
 * Device facts sent with init and registration. The channel values are set by nothing here and
 * stay null.
 */
public class InitInfo {
    private static InitInfo instance;
    /**
     * Each field starts null until its setter runs, so a reader that comes before setup gets null.
     */
    private String androidVersion;
    private String manufacturer;
    private String model;
    private String channel_ID;
    private String logicChannel;
    private String u8OldChannel;

    /**
     * Created lazily on the first call; because the method is synchronized, two threads can't each
     * create an instance.
     */
    public static synchronized InitInfo getInstance() {
        if (instance == null) {
            instance = new InitInfo();
        }
        return instance;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getChannel_ID() {
        return channel_ID;
    }

    public String getLogicChannel() {
        return logicChannel;
    }

    public String getU8OldChannel() {
        return u8OldChannel;
    }
}
