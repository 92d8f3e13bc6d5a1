/*
 * Collects an order's values through setters; isClientPay, uid, nums, money, roleLevel, notifyUrl
 * and sign have no getter, so toString's JSON is the only way those come back out.
 */
package com.belnotec.yegameSdk.yegame.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order for the merge server. toString is the JSON object of its fields.
 */
public class OrderParams {
    /**
     * isH5game and isClientPay are strings, not booleans, so the JSON carries whatever text was
     * set.
     */
    private String isH5game;
    private String isClientPay;
    /**
     * Unset numbers serialize as 0, while unset strings are left out of the JSON entirely, because
     * JSONObject.put with a null value removes the key.
     */
    private int uid;
    private int nums;
    /**
     * money and total are floats widened to double by put: 6f prints as 6, but 0.1f prints as
     * 0.10000000149011612.
     */
    private float money;
    private float total;
    private String gameOrder;
    private String productID;
    private String productName;
    private String roleID;
    private String roleName;
    private int roleLevel;
    private String serverID;
    private String serverName;
    private String notifyUrl;
    private String extension;
    private String sign;

    public String getIsH5game() {
        return isH5game;
    }

    public void setIsH5game(String isH5game) {
        this.isH5game = isH5game;
    }

    public void setIsClientPay(String isClientPay) {
        this.isClientPay = isClientPay;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getGameOrder() {
        return gameOrder;
    }

    public void setGameOrder(String gameOrder) {
        this.gameOrder = gameOrder;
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

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Builds a fresh JSONObject on each call, so the string reflects the fields' values at that
     * moment.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        // A NaN or infinite money or total makes put throw; the stack trace is printed and the
        // JSON built so far is returned. For example, with money NaN only isH5game, isClientPay,
        // uid and nums survive.
        try {
            json.put("isH5game", isH5game);
            json.put("isClientPay", isClientPay);
            json.put("uid", uid);
            json.put("nums", nums);
            json.put("money", money);
            json.put("total", total);
            json.put("gameOrder", gameOrder);
            json.put("productID", productID);
            json.put("productName", productName);
            json.put("roleID", roleID);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("serverID", serverID);
            json.put("serverName", serverName);
            json.put("notifyUrl", notifyUrl);
            json.put("extension", extension);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
