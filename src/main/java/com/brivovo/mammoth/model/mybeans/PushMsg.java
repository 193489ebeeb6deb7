/*
 * Carries a push message's routing fields and notification text. msgType and target come only
 * through the constructor. The title and content have no setter, and shareUrl may be filled in
 * afterwards.
 */
package com.brivovo.mammoth.model.mybeans;

/**
 * A push message: msgType picks the screen, target is the article id (or the link for web pages).
 */
public class PushMsg {

    private String msgType;
    private String target;
    private String notificationTitle;
    private String notificationContent;
    /**
     * Null until setShareUrl runs.
     */
    private String shareUrl;

    public PushMsg(String msgType, String target) {
        this.msgType = msgType;
        this.target = target;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTarget() {
        return target;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
