/*
 * Wraps a single int set by the constructor and exposed read-only.
 */
package com.brivovo.mammoth.model;

public class BumenFatherBean {
    public int getItem() {
        return item;
    }

    int item;

    public BumenFatherBean(int item) {
        this.item = item;
    }
}
