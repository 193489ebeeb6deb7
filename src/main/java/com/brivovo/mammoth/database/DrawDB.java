/*
 * Serializable value object for one draw, with plain get and set pairs and no validation, so
 * nothing here keeps endtime after starttime.
 */
package com.brivovo.mammoth.database;

import java.io.Serializable;

/**
 * 抽奖
 */
public class DrawDB implements Serializable{
	/**
	 * The explicit value ties serialized copies to this UID rather than to one computed from the
	 * shape of the class.
	 */
	private static final long serialVersionUID = -2509710610218860364L;
	private int drawid;
	private String drawname;
	private String drawdesc;
	/**
	 * starttime, endtime and createtime are raw long values, and nothing here formats or compares
	 * them.
	 */
	private long starttime;
	private long endtime;
	/**
	 * Starts at 1 rather than 0, so a freshly built object already reports one count before any
	 * setter runs.
	 */
	private int times = 1;//提供状态判断次数用
	private String picaddress;//背景图地址
	private long createtime;//建立时间


	public int getDrawid() {
		return drawid;
	}
	public void setDrawid(int drawid) {
		this.drawid = drawid;
	}
	public String getDrawname() {
		return drawname;
	}
	public void setDrawname(String drawname) {
		this.drawname = drawname;
	}
	public String getDrawdesc() {
		return drawdesc;
	}
	public void setDrawdesc(String drawdesc) {
		this.drawdesc = drawdesc;
	}
	public long getStarttime() {
		return starttime;
	}
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	public long getEndtime() {
		return endtime;
	}
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}


	public int getTimes() {
		return times;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public String getPicaddress() {
		return picaddress;
	}
	public void setPicaddress(String picaddress) {
		this.picaddress = picaddress;
	}
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
