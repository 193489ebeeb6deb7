/*
 * Holds one day's programme list. Each Programs entry has begin and end times, a title, its
 * playback urls and a flag telling whether those urls are the channel's live stream. Only playUrl
 * and liveUrl have setters, so those are the two fields callers can change after parsing.
 */
package com.brivovo.mammoth.model;

import java.util.List;

/**
 * Programme list of a radio or TV channel for one day.
 */
public class FMVodProgramBean {

    private List<Programs> programs;

    public List<Programs> getPrograms() {
        return programs;
    }

    /**
     * One programme of the day.
     */
    public static class Programs {

        /**
         * Unix time in seconds.
         */
        private int beginTime;
        /**
         * Unix time in seconds.
         */
        private int endTime;
        private String title;
        /**
         * Empty or null when the programme cannot be played back.
         */
        private List<String> playUrl;
        /**
         * Set when playUrl was replaced by the live stream of the channel.
         */
        private boolean liveUrl;

        /**
         * These are seconds, not milliseconds. Multiply by 1000L before comparing with
         * System.currentTimeMillis(), and do it in long so the product cannot overflow int; for
         * example, 3600 s becomes 3600000 ms.
         */
        public int getBeginTime() {
            return beginTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(List<String> playUrl) {
            this.playUrl = playUrl;
        }

        public void setLiveUrl(boolean liveUrl) {
            this.liveUrl = liveUrl;
        }
    }
}
