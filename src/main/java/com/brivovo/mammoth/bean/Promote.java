/*
 * Serializable holder of the same five strings as EarningDetail, picture, describe, onenum, twonum
 * and threenum, with plain accessors; the two classes are unrelated types, so neither can stand in
 * for the other.
 */
package com.brivovo.mammoth.bean;

import java.io.Serializable;

public class Promote implements Serializable{
    private static final long serialVersionUID = 6550595891784514557L;
	private String picture;
    private String describe;
    private String onenum;
    private String twonum;
    private String threenum;
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getOnenum() {
		return onenum;
	}
	public void setOnenum(String onenum) {
		this.onenum = onenum;
	}
	public String getTwonum() {
		return twonum;
	}
	public void setTwonum(String twonum) {
		this.twonum = twonum;
	}
	public String getThreenum() {
		return threenum;
	}
	public void setThreenum(String threenum) {
		this.threenum = threenum;
	}
    /**
     * Static accessor for the fixed serialization id, usable without an instance.
     */
    public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
