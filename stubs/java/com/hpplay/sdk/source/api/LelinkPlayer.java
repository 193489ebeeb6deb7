// Stand-in for the LeLink cast SDK (com.hpplay.sdk.source.api), a host cast-device SDK that is not
// rebuilt: no receiver can be reached, so connect() ends in onDisconnect and start() in onError
// (both on the main thread); nothing is ever connected or playing.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkPlayer {
    private static final int FAILED = -1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private LelinkPlayerInfo dataSource;

    /** For the application class. */
    public LelinkPlayer(Context context) {
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    public void connect(final LelinkServiceInfo info) {
        final IConnectListener l = connectListener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onDisconnect(info, FAILED, 0);
                }
            }
        });
    }

    public void disConnect(LelinkServiceInfo info) {
    }

    public List<LelinkServiceInfo> getConnectLelinkServiceInfos() {
        return new ArrayList<LelinkServiceInfo>();
    }

    public void setDataSource(LelinkPlayerInfo info) {
        dataSource = info;
    }

    public void start() {
        final ILelinkPlayerListener l = playerListener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(FAILED, 0);
                }
            }
        });
    }

    /** Nothing is playing on a receiver, so pause, resume and stop have nothing to act on. */
    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }
}
