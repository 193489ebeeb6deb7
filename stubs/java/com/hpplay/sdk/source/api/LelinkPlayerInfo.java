// Stand-in for the LeLink cast SDK (com.hpplay.sdk.source.api), a host cast-device SDK that is not
// rebuilt: what to play on the receiver (media type and URL).
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {
    private int type;
    private String url;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
