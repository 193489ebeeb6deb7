// Stand-in for the P2P streaming engine (com.galvilor.sdk.P2pEngine), a host streaming service that
// is not rebuilt: with no P2P network there is no local proxy, so a stream URL is played as it is.
package com.galvilor.sdk;

public class P2pEngine {
    private static final P2pEngine INSTANCE = new P2pEngine();

    public static P2pEngine getInstance() {
        return INSTANCE;
    }

    public String parseStreamUrl(String url) {
        return url;
    }
}
