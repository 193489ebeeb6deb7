/*
 * Serializable holder of five strings, picture, describe, onenum, twonum and threenum, read and
 * written through plain getters and setters that neither check nor convert their input.
 */
package com.brivovo.mammoth.bean;

import java.io.Serializable;

public class EarningDetail implements Serializable{
    private static final long serialVersionUID = 3914101713173623057L;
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
	 * Static accessor for the fixed serialization id, usable without an instance; the value stays
	 * the same for every object of this class.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
    
}
