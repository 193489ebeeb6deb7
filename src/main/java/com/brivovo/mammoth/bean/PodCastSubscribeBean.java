/*
 * The outer class has no fields of its own. ContentBean wraps one channel in channelDto, which
 * stays null when the JSON lacks it.
 */
package com.brivovo.mammoth.bean;

/**
 * Result of /sht/user/subscrib (the subscription list); PodcastSubscribeListAdapter shows
 * its ContentBean items.
 */
public class PodCastSubscribeBean {

    /**
     * One subscribed channel.
     */
    public static class ContentBean {

        private ChannelsBean channelDto;

        public ChannelsBean getChannelDto() {
            return channelDto;
        }
    }
}
