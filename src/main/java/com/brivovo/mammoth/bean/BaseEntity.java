/*
 * The generic reply envelope: a status code, the server's message and a payload typed by T.
 */
package com.brivovo.mammoth.bean;

/**
 * Reply envelope of the Retrofit services: code 0 is success (MyBaseCallback also reads 610 as an
 * expired login, and shows msg, the server's message, for any other code) and result is the
 * payload, which Gson parses into T. Used raw as well, when only the code matters.
 */
public class BaseEntity<T> {

    private int code;
    private String msg;
    /**
     * When the reply has no result key, Gson leaves this null.
     */
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    /**
     * MyBaseCallback logs this text.
     */
    @Override
    public String toString() {
        // msg is left out of this text; only the code and the result appear.
        return "BaseEntity{code=" + code + ", result=" + result + '}';
    }
}
