/*
 * Starts one-key login in two asynchronous steps. getPhoneInfo first asks ShanYan for the carrier
 * number, and only when that succeeds is the auth theme applied and the one-key screen opened.
 * Every failure code ends in openCodeLogin, whether it comes from the pre-fetch, from opening the
 * screen or from the login itself, so the user always reaches some login screen. jumpLogin keeps
 * no state: the listeners capture the context and use it later to start activities.
 */
package com.brivovo.mammoth.m_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivovo.mammoth.utils.ConfigUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

/**
 * Opens login: ShanYan's one-key screen when the carrier's number can be had, else the SMS-code
 * login, from which the password login and registration are reached.
 */
public class ShanYanUtils {

    /** ShanYan's answer when the number was pre-fetched. */
    private static final int PHONE_INFO_OK = 1022;
    /** ShanYan's answer when its screen opened, and when a one-key login succeeded. */
    private static final int SUCCESS = 1000;

    public static void jumpLogin(final Context context) {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                // Any code other than PHONE_INFO_OK, including a network or carrier failure, skips
                // the one-key screen entirely.
                if (code != PHONE_INFO_OK) {
                    openCodeLogin(context);
                    return;
                }
                // The theme is set before openLoginAuth so that the screen it opens is built with
                // it.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(new ConfigUtils().getCJSConfig(context));
                OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
                    @Override
                    public void getOpenLoginAuthStatus(int code, String result) {
                        if (code != SUCCESS) openCodeLogin(context);
                    }
                }, new OneKeyLoginListener() {
                    @Override
                    public void getOneKeyLoginStatus(int code, String result) {
                        // Only a failed attempt is handled here; the success result is not read.
                        if (code != SUCCESS) openCodeLogin(context);
                    }
                });
            }
        });
    }

    private static void openCodeLogin(Context context) {
        Intent intent = new Intent(context, MianMiLoginActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
