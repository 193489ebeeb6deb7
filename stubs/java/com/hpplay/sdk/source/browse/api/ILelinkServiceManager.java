// Stand-in for the LeLink cast SDK (com.hpplay.sdk.source.browse.api), a host cast-device SDK that
// is not rebuilt: finds cast receivers on the network.
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {

    void setOnBrowseListener(IBrowseListener listener);

    void browse(int type);

    void stopBrowse();
}
