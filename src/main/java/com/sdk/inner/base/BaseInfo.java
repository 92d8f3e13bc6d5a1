/*
 * One mutable holder that ControlCenter shares across the SDK; the login and pay code read and
 * overwrite its public fields directly, with no locking.
 */
package com.sdk.inner.base;

import java.util.List;

/**
 * The channel SDK's session state: app ids, device ids, the logged-in user and the current order.
 */
public class BaseInfo {
    public String gAppId;
    public String gAppKey;
    public String gChannel;
    public String platformChannel;
    public String packageName;
    public String gameVer;
    public String sdkVersion = "3.5.0";
    public String UUID;
    /**
     * The ids given a default start as empty strings, while UUID and androidId stay null until
     * something sets them.
     */
    public String oaId = "";
    public String androidId;
    public String gIMSI1 = "";
    public String gIMSI2 = "";
    public String ttdid = "";
    public String ttiid = "";
    public String ttssid = "";

    public String gSessionId = "";
    public String gUid = "";
    public String userName = "";
    public String nickName = "";
    public String regName;
    public String phoneNum;
    public String resetPass;
    public boolean isBinding;
    public boolean gIsAutoLogin;
    public boolean showRedPoint;
    /**
     * Set on each successful login to the account just used; loginList is loaded from preferences
     * only while it is still null.
     */
    public LoginInfo login;
    public List<LoginInfo> loginList;
    public LoginResult loginResult;

    public ExtraData extraData;
    public PayParam payParam;
    public String payChannel;
    public boolean WxPayFlag;
}
