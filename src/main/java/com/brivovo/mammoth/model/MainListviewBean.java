/*
 * Nests the shared list item (ListBean) with a title, time, source, channel and three date texts,
 * plus ImagesBean for one picture path of a nine-grid item. Every field is a string read through a
 * getter, so any date parsing or url building happens in the readers.
 */
package com.brivovo.mammoth.model;

/**
 * Item list shown by several list adapters; only the ListBean items are read.
 */
public class MainListviewBean {

    /**
     * One item of the main lists (news, activities, messages).
     */
    public static class ListBean {

        private String title;
        private String time;
        private String src;
        private String channel;
        /**
         * Date text read by EncryptData.dataOne.
         */
        private String starttime;
        /**
         * Date text read by EncryptData.dataOne.
         */
        private String endtime;
        /**
         * Plain text like the other dates; nothing in this class checks or converts its format.
         */
        private String createtime;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getSrc() {
            return src;
        }

        public String getChannel() {
            return channel;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getCreatetime() {
            return createtime;
        }

        /**
         * One picture of a nine-grid item.
         */
        public static class ImagesBean {

            /**
             * A path under the media host.
             */
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
