/*
 * Holds one message as FloatMessageManager parses it; each field is read with optString, so a
 * missing key becomes an empty string.
 */
package com.sdk.inner.bean;

/**
 * One message of the float menu's message list.
 */
public class NewsBean {
    /**
     * Compared with the account's read-id string to decide whether the message counts as new.
     */
    private String id;
    private String title;
    private String content;
    private String time;
    private String wx_public_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWx_public_url() {
        return wx_public_url;
    }

    public void setWx_public_url(String wx_public_url) {
        this.wx_public_url = wx_public_url;
    }
}
