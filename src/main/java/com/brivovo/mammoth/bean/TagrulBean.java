/*
 * Gson fills both fields from the reply; each stays null when the JSON omits it.
 */
package com.brivovo.mammoth.bean;

/**
 * One podcast tag from /sht/channel/tagruls: its name and icon url.
 */
public class TagrulBean {

    private String tagName;
    private String url;

    public String getTagName() {
        return tagName;
    }

    public String getUrl() {
        return url;
    }
}
