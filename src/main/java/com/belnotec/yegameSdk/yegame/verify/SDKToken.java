/*
 * Records one login outcome. suc comes from the constructor used, true only from the six-value one
 * and false from the other two, and setSuc can change it later.
 */
package com.belnotec.yegameSdk.yegame.verify;

/**
 * The merge server's answer to a login: the user's ids and token, or the error.
 */
public class SDKToken {
    private boolean suc;
    private String userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    /**
     * Read with getToken_bg and written by setbgToken or by the six-value constructor.
     */
    private String token_bg;
    private String extension;
    private String errorMsg;

    public SDKToken() {
        suc = false;
    }

    /**
     * A failed result: all ids and the token stay null, so only getErrorMsg carries information.
     */
    public SDKToken(String errorMsg) {
        this.suc = false;
        this.errorMsg = errorMsg;
    }

    /**
     * On success errorMsg is left null.
     */
    public SDKToken(String userID, String sdkUserID, String username, String sdkUsername,
                    String token, String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token_bg = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    /**
     * Changing suc does not clear errorMsg or fill the ids, so suc can end up at odds with the
     * other fields.
     */
    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken_bg() {
        return token_bg;
    }

    public void setbgToken(String token) {
        this.token_bg = token;
    }

    public String getExtension() {
        return extension;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        // The token is printed but extension is not.
        return "SDKToken{suc=" + suc + ", userID=" + userID + ", sdkUserID=" + sdkUserID
                + ", username=" + username + ", sdkUsername=" + sdkUsername + ", token=" + token_bg
                + ", errorMsg=" + errorMsg + "}";
    }
}
