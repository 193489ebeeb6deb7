/*
 * Wraps the invite code and the invite count in the shared code/msg envelope.
 */
package com.brivovo.mammoth.model.mybeans;

/**
 * Response of the share-info endpoint: the user's own invite code and how many users it invited.
 */
public class ShareUserInfo extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null when the response omits it.
         */
        private String inviteCode;
        /**
         * An int, so a missing count reads as 0.
         */
        private int inviteNum;

        public String getInviteCode() {
            return inviteCode;
        }

        public int getInviteNum() {
            return inviteNum;
        }
    }
}
