package com.brivovo.mammoth.bean;

/**
 * des:暂停实体
 */
public class PauseBean  {

}
