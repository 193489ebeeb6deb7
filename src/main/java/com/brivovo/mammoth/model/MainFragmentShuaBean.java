/*
 * Carries a single int that is given to the constructor and can later be read or replaced through
 * its getter and setter.
 */
package com.brivovo.mammoth.model;

public class MainFragmentShuaBean {

    int shuaxin;

    public int getShuaxin() {
        return shuaxin;
    }

    public void setShuaxin(int shuaxin) {
        this.shuaxin = shuaxin;
    }

    public MainFragmentShuaBean(int shuaxin) {
        this.shuaxin = shuaxin;
    }
}
