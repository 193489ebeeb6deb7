/*
 * A mutable row model with plain getters and setters.
 */
package com.brivovo.mammoth.bean;

/**
 * One row of the recommended-apps list, filled in by InstallappActivity.
 */
public class Installapp {

    /**
     * A drawable id written as decimal text; InstallappAdapter parses it.
     */
    private String picture;
    /**
     * Kept as text, ready to be shown as it is.
     */
    private String golds;
    private String goodsname;
    /**
     * 0 or 1, toggled by InstallappAdapter when the row is tapped.
     */
    private int flag;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    /**
     * Read as 0 or 1 by the adapter that toggles it.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
