/*
 * Serializable record of one picture: picid, newid, picdesc, compressionaddress, address, order,
 * newsTitle and a creation date held both as a long and as createdateStr. Every field starts at
 * zero or null, and each getter and setter reads or writes one field with no checks.
 */
package com.brivovo.mammoth.bean;

import java.io.Serializable;

public class NewsPhoto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int picid;

    private int newid;

    private String picdesc;
    
    public String getCompressionaddress() {
		return compressionaddress;
	}

	public void setCompressionaddress(String compressionaddress) {
		this.compressionaddress = compressionaddress;
	}

	/**
	 * Declared after its accessors; source order of fields does not affect access in Java, and the
	 * getter and setter above use this field.
	 */
	private String compressionaddress;

    private String address;

    private int order;

    /**
     * Stored independently of createdateStr; setting either one leaves the other unchanged.
     */
    private long createdate;

    private String createdateStr;
    
    

    private String newsTitle;
    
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
