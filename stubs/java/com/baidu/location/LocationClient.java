// Stand-in for the Baidu location SDK (com.baidu.location), a host location service that is not
// rebuilt: the location server can't be reached, so after start() (and after each
// requestLocation()) until stop() the registered listeners get, on the main thread, a result with no fix
// (BDLocation.TypeNetWorkException, no city).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;
    private boolean pending;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(BDLocation.TypeNetWorkException);
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        // The option is kept but never read, so no results repeat, unlike the Baidu SDK, which
        // locates again every scanSpan milliseconds when that is 1000 or more.
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        post();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            post();
        }
    }

    private void post() {
        // One result for the requests made before it is delivered.
        if (!pending) {
            pending = true;
            main.post(report);
        }
    }
}
