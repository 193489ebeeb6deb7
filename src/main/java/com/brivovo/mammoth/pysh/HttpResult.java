/*
 * Holds a numeric result code and its message, both fixed at construction; it is Serializable so
 * it can be passed in an Intent or Bundle.
 */
package com.brivovo.mammoth.pysh;

import java.io.Serializable;

/**
 * A result code with its text; DataBean reads codes 0 and -1 as failures.
 */
public class HttpResult implements Serializable {
    private int code;
    private String text;

    public HttpResult(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
