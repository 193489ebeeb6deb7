/*
 * Holds the name, description and image path of one radio channel; readers prepend the host to the
 * image path to get a full url.
 */
package com.brivovo.mammoth.model;

/**
 * One radio channel of RadioViewAdapter.
 */
public class Radiobean {

    private String name;
    private String description;
    /**
     * A path under Constant.CMSRES.
     */
    private String image;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
