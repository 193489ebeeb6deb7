package com.brivovo.mammoth.bean;

/**
 * Reply envelope of the Retrofit services: code 0 is success (MyBaseCallback also reads 610 as an
 * expired login) and result is the payload, which Gson parses into T. Used raw as well, when only
 * the code matters.
 */
public class BaseEntity<T> {

    private int code;
    private T result;

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }

    /**
     * MyBaseCallback logs this text, and shows it as the failure message when code is neither 0
     * nor 610.
     */
    @Override
    public String toString() {
        return "BaseEntity{code=" + code + ", result=" + result + '}';
    }
}
