/*
 * Wraps one ChannelsBean given to the constructor. With only a getter, the reference cannot be
 * replaced after creation.
 */
package com.brivovo.mammoth.event;

import com.brivovo.mammoth.bean.ChannelsBean;

public class PodCastGetChannelEvent {
    private ChannelsBean channelsBean;


    public ChannelsBean getChannelsBean() {
        return channelsBean;
    }

    public PodCastGetChannelEvent(ChannelsBean channelsBean) {
        this.channelsBean = channelsBean;
    }
}
