/*
 * Holds one order; the thirteen constructor values never change, while payUrl and orderId start
 * null and are filled later through their setters.
 */
package com.sdk.inner.base;

/**
 * An order as ControlCenter.pay builds it, with the pay URL and, once ordered, the order id.
 */
public class PayParam {
    private String uid;
    private String userName;
    /**
     * The price is kept as the string the caller gave; nothing here parses or checks it.
     */
    private String price;
    private String goodsID;
    private String goodsName;
    private String serverName;
    /**
     * cpOrder and orderId are separate: the first comes in with the order, the second only through
     * setOrderId.
     */
    private String cpOrder;
    private String roleID;
    private String roleName;
    private String roleLevel;
    /**
     * Stored as passed; this class neither computes nor verifies it.
     */
    private String sign;
    private String serverId;
    private String extendstr;
    private String payUrl;
    private String orderId;

    /**
     * No argument is validated, so null or empty values stay in the order as given.
     */
    public PayParam(String uid, String userName, String price, String goodsID, String goodsName,
                    String serverName, String cpOrder, String roleID, String roleName,
                    String roleLevel, String sign, String serverId, String extendstr) {
        this.uid = uid;
        this.userName = userName;
        this.price = price;
        this.goodsID = goodsID;
        this.goodsName = goodsName;
        this.serverName = serverName;
        this.cpOrder = cpOrder;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.sign = sign;
        this.serverId = serverId;
        this.extendstr = extendstr;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPrice() {
        return price;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getSign() {
        return sign;
    }

    public String getServerId() {
        return serverId;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public String getPayUrl() {
        return payUrl;
    }

    /**
     * Together with setOrderId, this is the only way the order changes after construction; until
     * these run, the getters return null.
     */
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
