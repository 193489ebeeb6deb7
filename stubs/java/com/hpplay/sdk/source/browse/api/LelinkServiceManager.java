// Stand-in for the LeLink cast SDK (com.hpplay.sdk.source.browse.api), a host cast-device SDK that
// is not rebuilt: there are no cast receivers here, so a browse ends, on the main thread, with an
// empty list.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LelinkServiceManager implements ILelinkServiceManager {
    private static final int BROWSE_DONE = 1;
    private static LelinkServiceManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IBrowseListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onBrowse(BROWSE_DONE, new ArrayList<LelinkServiceInfo>());
            }
        }
    };

    private LelinkServiceManager() {
    }

    /** For the application class. */
    public static synchronized LelinkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkServiceManager();
        }
        return instance;
    }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) {
        this.listener = listener;
    }

    @Override
    public void browse(int type) {
        main.removeCallbacks(report);
        main.post(report);
    }

    @Override
    public void stopBrowse() {
        main.removeCallbacks(report);
    }
}
