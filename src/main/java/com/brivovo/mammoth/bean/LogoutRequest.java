package com.brivovo.mammoth.bean;

/**
 * JSON body of the /api/user/passport/logout calls; Gson writes the fields mobile and
 * source.
 */
public class LogoutRequest {

    private String mobile;
    private String source;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
