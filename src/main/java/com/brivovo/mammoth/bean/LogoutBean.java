/*
 * Holds the server's answer on an account's cancellation state; only deleted is read, through its
 * getter.
 */
package com.brivovo.mammoth.bean;

/**
 * Result of /api/user/passport/logout/check.
 */
public class LogoutBean {

    /**
     * 0: the account is in its cancellation period; 1: it has been cancelled.
     */
    private int deleted;

    public int getDeleted() {
        return deleted;
    }
}
