/*
 * Read-only model that Gson fills. Callers test code before reading result, which stays null when
 * the reply lacks it.
 */
package com.brivovo.mammoth.bean;

/**
 * Reply of the "my disclosures" list: code 0 is success, 610 an expired login; result is
 * one page of DisclosureBean.
 */
public class MyBaoLiaoBean {

    private int code;
    private BaoliaoListBean result;

    public int getCode() {
        return code;
    }

    public BaoliaoListBean getResult() {
        return result;
    }
}
