/*
 * Nests one live broadcast (DataBean) with a title, remark, logo, state and start time, all
 * strings read through getters.
 */
package com.brivovo.mammoth.model;

/**
 * Live broadcast list; VideoListviewAdapter and LiveVideoListViewAdapter show the DataBean items.
 */
public class LiveBean {

    /**
     * One live broadcast.
     */
    public static class DataBean {

        private String live_title;
        private String live_remark;
        private String logo;
        /**
         * "1" while the broadcast is on.
         */
        private String live_state;
        private String start_time;

        public String getLive_title() {
            return live_title;
        }

        public String getLive_remark() {
            return live_remark;
        }

        public String getLogo() {
            return logo;
        }

        /**
         * Compare with "1".equals(getLive_state()) so that a null state reads as not live instead
         * of throwing.
         */
        public String getLive_state() {
            return live_state;
        }

        public String getStart_time() {
            return start_time;
        }
    }
}
