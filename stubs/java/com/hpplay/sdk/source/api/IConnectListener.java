// Stand-in for the LeLink cast SDK (com.hpplay.sdk.source.api), a host cast-device SDK that is not
// rebuilt: the outcome of connecting to a cast receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {

    void onConnect(LelinkServiceInfo info, int extra);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
