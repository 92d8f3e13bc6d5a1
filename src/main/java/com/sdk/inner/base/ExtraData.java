/*
 * Carries one role report as strings, levels and times included; every value is fixed by the
 * constructor except serverID, the only field with a setter, and the getters hand the values back
 * unchanged.
 */
package com.sdk.inner.base;

/**
 * A role report: the game's role and server as enterGame receives them.
 */
public class ExtraData {
    private String uid;
    private String type;
    private String userName;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Levels are kept as strings, so comparing them needs parsing first, since "10" sorts before
     * "9" as text.
     */
    private String roleLV;
    private String rechargeLV;
    private String extendstr;
    private String roleCreateTime;
    private String roleZsLevel;

    /**
     * Parameters follow the field order; nothing is checked, so null or empty values are kept as
     * given.
     */
    public ExtraData(String uid, String type, String userName, String serverID, String serverName,
                     String roleID, String roleName, String roleLV, String rechargeLV,
                     String extendstr, String roleCreateTime, String roleZsLevel) {
        this.uid = uid;
        this.type = type;
        this.userName = userName;
        this.serverID = serverID;
        this.serverName = serverName;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLV = roleLV;
        this.rechargeLV = rechargeLV;
        this.extendstr = extendstr;
        this.roleCreateTime = roleCreateTime;
        this.roleZsLevel = roleZsLevel;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerID() {
        return serverID;
    }

    /**
     * The one mutable value, letting a caller replace the server id of a report already built.
     */
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLV() {
        return roleLV;
    }

    public String getRechargeLV() {
        return rechargeLV;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleZsLevel() {
        return roleZsLevel;
    }
}
