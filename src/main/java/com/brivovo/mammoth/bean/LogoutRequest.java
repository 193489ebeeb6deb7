/*
 * Request body built through setters and written out by Gson. Under Gson's default settings, a
 * field that is never set stays null and is left out of the JSON.
 */
package com.brivovo.mammoth.bean;

/**
 * JSON body of the /api/user/passport/logout calls; Gson writes the fields mobile and
 * source, and for the cancellation itself the SMS code verifyCode.
 */
public class LogoutRequest {

    private String mobile;
    private String source;
    private String verifyCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
