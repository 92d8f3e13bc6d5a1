/*
 * Carries what a game fills in for one purchase, read back through getters by whoever performs the
 * pay; unlike OrderParams, every field here has both a getter and a setter.
 */
package com.belnotec.yegameSdk.yegame.param;

/**
 * A game's pay request.
 */
public class PayParams {
    /**
     * Numeric fields start at 0 and strings at null until set, and the getters return those
     * defaults unchanged.
     */
    private int coinNum;
    private int ratio;
    private String productID;
    private String productName;
    private String productDesc;
    private float price;
    /**
     * price and buyNum are kept apart and nothing here multiplies them, so any total is left to
     * the reader: price 6.0 with buyNum 2 stays 6.0 and 2.
     */
    private int buyNum;
    private String roleID;
    private String roleName;
    private int roleLevel;
    private String serverID;
    private String serverName;
    private String vip;
    private String payNotifyUrl;
    private String extension;
    /**
     * orderID and sign are plain settable fields; nothing here generates or checks them.
     */
    private String orderID;
    private String sign;

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Prints seven fields (productID, productName, price, buyNum, roleID, serverID, orderID), so
     * role name, notify URL, extension, sign and the rest never appear in a logged PayParams.
     */
    @Override
    public String toString() {
        // Concatenation prints null fields as "null" and the float through Float.toString, e.g.
        // price 6 becomes price=6.0, unlike the 6 that OrderParams' JSON gives.
        return "PayParams{productID=" + productID + ", productName=" + productName + ", price=" + price
                + ", buyNum=" + buyNum + ", roleID=" + roleID + ", serverID=" + serverID
                + ", orderID=" + orderID + "}";
    }
}
