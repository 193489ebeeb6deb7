/*
 * Serializable holder of three strings, Luckydraw, picture and glod, read and written through
 * plain getters and setters with no checks.
 */
package com.brivovo.mammoth.bean;

import java.io.Serializable;

public class Earning implements Serializable{
	private static final long serialVersionUID = -8474777095430380681L;
	private String Luckydraw;
	private String picture;
    private String glod;
	public String getLuckydraw() {
		return Luckydraw;
	}
	public void setLuckydraw(String luckydraw) {
		Luckydraw = luckydraw;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getGlod() {
		return glod;
	}
	public void setGlod(String glod) {
		this.glod = glod;
	}
	/**
	 * Static accessor for the fixed serialization id, usable without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
