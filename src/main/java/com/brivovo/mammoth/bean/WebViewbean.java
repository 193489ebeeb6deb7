/*
 * Serializable holder of one int, curY, read and written through a getter and setter with no range
 * check.
 */
package com.brivovo.mammoth.bean;

import java.io.Serializable;

public class WebViewbean implements Serializable{
    /** 程序序列化ＩＤ */
	private static final long serialVersionUID = 1L;
	
	private int curY;

	public int getCurY() {
		return curY;
	}

	public void setCurY(int curY) {
		this.curY = curY;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
