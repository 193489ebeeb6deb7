/*
 * Integer codes one to five for home-screen content types, held as static constants in an abstract
 * class.
 */
package com.brivovo.mammoth.utils;

public abstract class ConstantIjkStatic {
	/**
	 * 首页图书浏览器
	 */
	public final static  int  BOOKER = 1;
	/**
	 * 首页广播
	 */
	public final static  int  RADIO = 2;
	/**
	 * 首页视频
	 */
	public final static  int  VIDEO = 3;
	/**
	 * 首页直播
	 */
	public final static  int  LIVE = 4;
	public final static  int  TV = 5;
	
	
	
}
