/*
 * Carries the single token string parsed from the anti-leech page, without the code and msg
 * envelope.
 */
package com.brivovo.mammoth.model.mybeans;

/**
 * Token handed back by the anti-leech page. It does not extend Result on purpose: listeners
 * receive it through onDataFormatSuc(Object).
 */
public class GoogleToken {

    private String token;

    public String getToken() {
        return token;
    }
}
