// Stand-in for MobSDK (com.mob.MobSDK), the ShareSDK vendor's host base SDK that is not rebuilt:
// the vendor's servers can't be reached, so fetching the policy and submitting the user's consent
// both end in onFailure on the main thread.
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class MobSDK {

    /** For the application class: there is no vendor service to register with. */
    public static void init(Context context) {
    }

    /**
     * Both granted here and type below are ignored, while the real MobSDK uses them in its
     * requests to the vendor's servers.
     */
    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(unreachable());
                }
            }
        });
    }

    public static void getPrivacyPolicyAsync(int type, final PrivacyPolicy.OnPolicyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(unreachable());
                }
            }
        });
    }

    private static Throwable unreachable() {
        return new IOException("MobSDK service is unreachable");
    }
}
