/*
 * Holds only the title of one programme row, read through its getter.
 */
package com.brivovo.mammoth.model;

/**
 * One row of the programme list in JiemuDanAdapter.
 */
public class ZhiboBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
