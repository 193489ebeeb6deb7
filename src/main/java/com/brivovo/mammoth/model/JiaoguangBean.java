/*
 * Holds the image path and the title of one row, read through getters.
 */
package com.brivovo.mammoth.model;

/**
 * One row of JiaoguangAdapter.
 */
public class JiaoguangBean {

    /**
     * A path under the image host.
     */
    private String image;
    private String title;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
