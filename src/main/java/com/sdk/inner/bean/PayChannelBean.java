package com.sdk.inner.bean;

/**
 * A pay channel from the pay server: its type code and whether it is recommended. Recommended
 * channels sort first.
 */
public class PayChannelBean implements Comparable<PayChannelBean> {
    private String type;
    private int recommend;

    public PayChannelBean(String type, int recommend) {
        this.type = type;
        this.recommend = recommend;
    }

    public String getType() {
        return type;
    }

    public int getRecommend() {
        return recommend;
    }

    @Override
    public int compareTo(PayChannelBean other) {
        return other.recommend - recommend;
    }
}
