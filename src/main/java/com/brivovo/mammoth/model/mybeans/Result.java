/*
 * Gson fills these private fields for every subclass from the response's top-level code and msg
 * keys; an absent code leaves 0.
 */
package com.brivovo.mammoth.model.mybeans;

/**
 * Base of the response envelopes: a numeric code (0 means success) and a message. Subclasses add
 * their own result field, so this class declares none; Gson would reject two fields named result.
 */
public class Result {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
