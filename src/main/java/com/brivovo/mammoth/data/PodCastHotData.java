/*
 * Declares only the nested row type; the outer class has no fields. Listbean has getters only, so
 * its fields are filled reflectively and are null until then.
 */
package com.brivovo.mammoth.data;

/**
 * Hot podcast list; PodcostNewAdapter shows its Listbean items.
 */
public class PodCastHotData {

    /**
     * One podcast row of PodcostNewAdapter.
     */
    public static class Listbean {

        private String channel_id;
        /**
         * Creation time kept as text and not parsed here.
         */
        private String createtime;
        /**
         * A path under the media host.
         */
        private String icon;
        private String title;

        public String getChannel_id() {
            return channel_id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
