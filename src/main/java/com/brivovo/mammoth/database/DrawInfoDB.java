/*
 * Serializable value object for one entry of a draw, linked to that draw through drawid; fields
 * are set and read as given.
 */
package com.brivovo.mammoth.database;

import java.io.Serializable;

public class DrawInfoDB implements Serializable {
	private static final long serialVersionUID = 1690803542616735374L;
	private int infoid;//资讯编号
	private String infoname;//资讯名称
	private int drawid;//大抽奖编号
	private String picaddress;//图片地址
	/**
	 * Taken as given with no range check, so nothing here keeps it between 0 and 1 or makes the
	 * entries of one draw add up to any total.
	 */
	private double chances;//中奖概率
	public int getInfoid() {
		return infoid;
	}
	public void setInfoid(int infoid) {
		this.infoid = infoid;
	}
	public String getInfoname() {
		return infoname;
	}
	public void setInfoname(String infoname) {
		this.infoname = infoname;
	}
	public int getDrawid() {
		return drawid;
	}
	public void setDrawid(int drawid) {
		this.drawid = drawid;
	}
	public String getPicaddress() {
		return picaddress;
	}
	public void setPicaddress(String picaddress) {
		this.picaddress = picaddress;
	}
	public double getChances() {
		return chances;
	}
	public void setChances(double chances) {
		this.chances = chances;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
