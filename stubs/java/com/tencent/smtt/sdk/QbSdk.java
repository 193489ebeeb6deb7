// Stand-in for Tencent X5 / TBS (com.tencent.smtt.sdk.QbSdk): set-up of the X5 core. There is no X5
// core here and nothing is downloaded or reported: set-up finishes at once and says that the X5 view
// is not loaded, so the stand-in WebView (system android.webkit) is what renders.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
