/*
 * Wraps a list of LelinkServiceInfo entries in one public field set by the constructor.
 */
package com.brivovo.mammoth.event;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public class LeLinkBrowseEvent {
    public List<LelinkServiceInfo> list;

    public LeLinkBrowseEvent(List<LelinkServiceInfo> list) {
        this.list = list;
    }
}
