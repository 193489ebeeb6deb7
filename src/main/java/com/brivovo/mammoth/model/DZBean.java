/*
 * Holds only the success flag of the follow reply; it is false unless set.
 */
package com.brivovo.mammoth.model;

/**
 * Reply of the follow request sent by FsListviewAdapeter.
 */
public class DZBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
