/*
 * Extends Result with a text result field, read through its getter.
 */
package com.brivovo.mammoth.model.mybeans;

/**
 * Response of the change-password endpoint; result is a text shown to the user.
 */
public class ChangePwd extends Result {

    private String result;

    public String getResult() {
        return result;
    }
}
