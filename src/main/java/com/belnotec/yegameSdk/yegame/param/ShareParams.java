/*
 * Plain holder for a share's title, content and url; each starts null and is only set and read
 * back, with no defaults or checks, so an unset field reaches its reader as null.
 */
package com.belnotec.yegameSdk.yegame.param;

/**
 * What a game asks to share.
 */
public class ShareParams {
    private String title;
    private String content;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
