/*
 * Gson model of the SMS-send reply. success defaults to false when the JSON omits it, so a missing
 * flag reads as failure.
 */
package com.brivovo.mammoth.bean;

/**
 * Reply of plugins_userc/user/sendsms.
 */
public class SendMessageResponse {

    private boolean success;
    /**
     * Shown to the user when success is false.
     */
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
