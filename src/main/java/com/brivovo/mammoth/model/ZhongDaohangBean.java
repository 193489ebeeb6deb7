/*
 * Holds a navigation entry's title, list link, source and description. Having only getters, it is
 * filled by parsing JSON rather than through setters.
 */
package com.brivovo.mammoth.model;

/**
 * One navigation entry of the follow screens; passed between them as JSON.
 */
public class ZhongDaohangBean {

    private String title;
    /**
     * Url of the list of this entry.
     */
    private String link;
    private String src;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getSrc() {
        return src;
    }

    public String getDesc() {
        return desc;
    }
}
