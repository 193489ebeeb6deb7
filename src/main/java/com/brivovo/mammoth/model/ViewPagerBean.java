/*
 * Event payload carrying a page index in a public field set by the constructor.
 */
package com.brivovo.mammoth.model;

/**
 * Posted by HomeActivity with the index of the page just selected.
 */
public class ViewPagerBean {

    public int position;

    public ViewPagerBean(int position) {
        this.position = position;
    }
}
