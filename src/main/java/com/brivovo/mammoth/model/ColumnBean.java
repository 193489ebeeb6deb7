/*
 * Holds the icon of one grid column, read through its getter.
 */
package com.brivovo.mammoth.model;

/**
 * One column of the grid in GridviewAdapter.
 */
public class ColumnBean {

    /**
     * A full url or a path under the app host; empty for the default icon.
     */
    private String icon;

    public String getIcon() {
        return icon;
    }
}
