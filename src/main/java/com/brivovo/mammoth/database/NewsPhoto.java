/*
 * Serializable value object for one picture of a news item, tied to that news item through newid
 * and holding both the original and the compressed address. Every field is a plain get and set
 * pair with no checks.
 */
package com.brivovo.mammoth.database;

import java.io.Serializable;

/**
 * 资讯图片表
 */
public class NewsPhoto implements Serializable {
    private static final long serialVersionUID = 1L;
    private int picid;
    private String picdesc;
    private String address;
    /**
     * Held next to address, and the two are independent, so either may be null while the other is
     * set.
     */
    private String compressionaddress;// 压缩后图片地址
    private int newid;
    /**
     * Stored as given; nothing here sorts pictures by it or keeps its values unique within one
     * newid.
     */
    private int order;
    private String newsTitle;// 所对应的资讯 的标题,在编辑发图文资讯的时候有用
    /**
     * createdate and createdateStr are separate, and setting the long never updates the formatted
     * text.
     */
    private long createdate;
    private String createdateStr;

    public String getCompressionaddress() {
        return compressionaddress;
    }

    public void setCompressionaddress(String compressionaddress) {
        this.compressionaddress = compressionaddress;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public int getPicid() {
        return picid;
    }

    public void setPicid(int picid) {
        this.picid = picid;
    }

    public String getPicdesc() {
        return picdesc;
    }

    public void setPicdesc(String picdesc) {
        this.picdesc = picdesc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getNewid() {
        return newid;
    }

    public void setNewid(int newid) {
        this.newid = newid;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getCreatedateStr() {
        return createdateStr;
    }

    public void setCreatedateStr(String createdateStr) {
        this.createdateStr = createdateStr;
    }
}
