// Stand-in for the LeLink cast SDK (com.hpplay.sdk.source.browse.api), a host cast-device SDK that
// is not rebuilt: one cast receiver found on the network (none is ever found here).
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;

    public String getName() {
        return name;
    }
}
