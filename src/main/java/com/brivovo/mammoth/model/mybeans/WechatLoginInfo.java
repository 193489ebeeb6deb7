package com.brivovo.mammoth.model.mybeans;

/**
 * The WeChat user info passed to the bind-phone screen as JSON. It is parsed, given the invite
 * code the user typed, and serialized again into the token request, so it keeps the WeChat keys.
 */
public class WechatLoginInfo {

    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private String inviteCode;

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
