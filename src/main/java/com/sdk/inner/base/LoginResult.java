/*
 * Holds the outcome of one login; the three constructor values are fixed, while the phone,
 * real-name, heartbeat and adult flags are set afterwards through setters and default to false or
 * 0.
 */
package com.sdk.inner.base;

/**
 * The result of a login: the server's uid and user name, the whole reply as extension, and the
 * account's phone and real-name flags.
 */
public class LoginResult {
    private String uuid;
    private String username;
    private String extension;
    private boolean bindPhone;
    private boolean trueName;
    /**
     * An int, not a flag: ControlUI passes it to the forced real-name dialog, and passes 1 when no
     * login result exists.
     */
    private int trueNameSwitch;
    private boolean heartBeat;
    private boolean adult;

    public LoginResult(String uuid, String username, String extension) {
        this.uuid = uuid;
        this.username = username;
        this.extension = extension;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getExtension() {
        return extension;
    }

    public boolean getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isTrueName() {
        return trueName;
    }

    public void setTrueName(boolean trueName) {
        this.trueName = trueName;
    }

    /**
     * Despite the is prefix, it returns the int switch value, not a boolean.
     */
    public int isTrueNameSwitch() {
        return trueNameSwitch;
    }

    public void setTrueNameSwitch(int trueNameSwitch) {
        this.trueNameSwitch = trueNameSwitch;
    }

    public boolean getHeartBeat() {
        return heartBeat;
    }

    public void setHeartBeat(boolean heartBeat) {
        this.heartBeat = heartBeat;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    @Override
    public String toString() {
        // Leaves out extension, which holds the whole reply, and also the switch and heartbeat
        // values.
        return "LoginResult{uuid=" + uuid + ", username=" + username + ", bindPhone=" + bindPhone
                + ", trueName=" + trueName + ", adult=" + adult + "}";
    }
}
