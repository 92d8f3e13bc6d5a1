/*
 * Plain holder for two int balances, both 0 until their setters run.
 */
package com.sdk.inner.bean;

/**
 * The user's platform coins and points.
 */
public class YouBiBalanceBean {
    private int coin;
    private int point;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
