/*
 * Maps the token endpoint's JSON onto a Result subclass and adds the app's loginTime stamp, from
 * which isTokenExpired measures expires_in. The setters let a Login be filled from stored values
 * as well as by Gson. LoginCallback parses the OkHttp response body into a Login with Gson before
 * the library hands it to onResponse. A refused grant still parses: error and error_description
 * are set and the token fields stay null.
 */
package com.brivovo.mammoth.model.mybeans;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * OAuth token response. The keys are the token endpoint's own (access_token, expires_in, ...);
 * error and error_description come back when the grant is refused. loginTime is not sent by the
 * server: the app stamps it when the login succeeds, and the expiry is counted from it.
 */
public class Login extends Result {

    private String access_token;
    private String token_type;
    private String refresh_token;
    /**
     * Lifetime of the access token in seconds, kept as text as it is stored in the preferences.
     */
    private String expires_in;
    private String scope;
    private String jti;
    private String error;
    private String error_description;
    /**
     * Epoch milliseconds of the login; 0 when unknown.
     */
    private long loginTime;

    /**
     * True once expires_in seconds have passed since loginTime. A token without a readable
     * expires_in is taken as not expired; the server's 401 ends such a session.
     */
    public boolean isTokenExpired() {
        if (TextUtils.isEmpty(expires_in)) {
            return false;
        }
        long seconds;
        try {
            // trim accepts a value padded with spaces; a non-number such as 7200s lands in the
            // catch.
            seconds = Long.parseLong(expires_in.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        // Example: loginTime 1000000 and expires_in 7200 give a deadline of 1000000 + 7200000 =
        // 8200000 ms, and the token counts as expired from that instant on. A loginTime left at 0
        // puts the deadline near the epoch, so such a token reads as expired.
        return System.currentTimeMillis() >= loginTime + seconds * 1000L;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getJti() {
        return jti;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Parses the token response body into a Login; subclasses supply onResponse and onError.
     */
    public abstract static class LoginCallback extends Callback<Login> {

        /**
         * Runs on the HTTP worker thread. Returns null when the body cannot be read or parsed, so
         * onResponse must handle a null login.
         */
        @Override
        public Login parseNetworkResponse(Response response, int id) {
            // Starts as null, so every failure below ends in a null return and never in a
            // half-filled object.
            Login login = null;
            try {
                // The body carries the tokens, so it is not logged.
                login = new Gson().fromJson(response.body().string(), Login.class);
            } catch (Exception e) {
                // An I/O error while reading the body, a missing body and malformed JSON all end
                // up here; only the exception text is logged.
                Log.e("LoginCallback", e.toString());
            }
            // An empty body also gives null, since Gson returns null for empty input.
            return login;
        }
    }
}
