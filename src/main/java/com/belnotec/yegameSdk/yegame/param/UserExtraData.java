/*
 * Collects one role report through setters and turns it into JSON via toString. Some types differ
 * from PayParams: roleLevel is a String here but an int there, and serverID is an int here but a
 * String there.
 */
package com.belnotec.yegameSdk.yegame.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's role report. toString is the JSON object of its fields.
 */
public class UserExtraData {
    /**
     * dataType has no range check here; any int set goes into the JSON as is.
     */
    private int dataType;
    private String userID;
    private String userName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel is text, so "10" and "010" stay distinct in the JSON.
     */
    private String roleLevel;
    /**
     * A long, so values past 2147483647 fit without overflow.
     */
    private long roleCTime;
    private int roleZsLevel;
    private String payLevel;
    private int serverID;
    private String serverName;
    private String extension;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getRoleZsLevel() {
        return roleZsLevel;
    }

    public void setRoleZsLevel(int roleZsLevel) {
        this.roleZsLevel = roleZsLevel;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Rebuilt on each call; null strings are dropped, since put with null removes the key, while
     * unset numbers appear as 0. With only dataType 1 set, the JSON holds dataType 1, roleCTime 0,
     * roleZsLevel 0 and serverID 0, and nothing else.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", dataType);
            json.put("userID", userID);
            json.put("userName", userName);
            json.put("roleID", roleID);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("roleCTime", roleCTime);
            json.put("roleZsLevel", roleZsLevel);
            json.put("payLevel", payLevel);
            json.put("serverID", serverID);
            json.put("serverName", serverName);
            json.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
