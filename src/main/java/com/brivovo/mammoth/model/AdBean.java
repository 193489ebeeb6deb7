/*
 * Holds one advertisement as three strings, a link and two image addresses, each with its own
 * getter and setter.
 */
package com.brivovo.mammoth.model;

/**
 * 广告数据模型
 *     1、推广链接
 *    2、手机图片地址
 *    3、平板图片地址
 */
public class AdBean {
    /**
     * All three fields start as empty strings, so getters return "" rather than null unless a
     * setter stores null.
     */
    private String url = "";
    private String phone_src = "";
    private String pad_src = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone_src() {
        return phone_src;
    }

    public void setPhone_src(String phone_src) {
        this.phone_src = phone_src;
    }

    public String getPad_src() {
        return pad_src;
    }

    public void setPad_src(String pad_src) {
        this.pad_src = pad_src;
    }
}
