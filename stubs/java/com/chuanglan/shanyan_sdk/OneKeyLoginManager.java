// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk.OneKeyLoginManager), a host
// login service that is not rebuilt: the carrier gateway can't be reached, so init, pre-fetching
// the number and opening the authorisation screen all report FAILED on the main thread (success
// would be 1022 for init / pre-fetch and 1000 for opening), so the app's own login screens are
// used instead. The one-key login listener is never called: no screen opens.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** The code every request ends with here. */
    public static final int FAILED = 1023;
    private static final String UNAVAILABLE = "{\"innerCode\":-1,\"innerDesc\":\"one-key login is unavailable\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private ShanYanUIConfig config;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Context and appId are ignored in this stub, whereas the SDK initialises against the given
     * app id; here the listener always gets FAILED on a later main-loop turn and never during this
     * call.
     */
    public void init(Context context, String appId, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.getInitStatus(FAILED, UNAVAILABLE);
                }
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.getPhoneInfoStatus(FAILED, UNAVAILABLE);
                }
            }
        });
    }

    /**
     * The config is only stored: nothing in this stub reads it back. In the SDK, this config sets
     * how the authorisation screen looks.
     */
    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    /**
     * finishOnLogin is ignored, as is loginListener.
     */
    public void openLoginAuth(boolean finishOnLogin, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openListener != null) {
                    openListener.getOpenLoginAuthStatus(FAILED, UNAVAILABLE);
                }
            }
        });
    }

    /** Closes the authorisation screen; it never opens here, so there is nothing to close. */
    public void finishAuthActivity() {
    }
}
