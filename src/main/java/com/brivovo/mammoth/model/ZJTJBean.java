/*
 * Nests one recommended album (ListBean) with an icon url, name, description, total and keywords,
 * all strings read through getters.
 */
package com.brivovo.mammoth.model;

/**
 * Recommended albums; ZJTJAdapter shows the ListBean items.
 */
public class ZJTJBean {

    /**
     * One recommended album.
     */
    public static class ListBean {

        private String icon_url;
        private String name;
        private String description;
        /**
         * Text, not a number, so parse it before any arithmetic; "8" must become 8 first.
         */
        private String total;
        /**
         * Comma separated; empty for none.
         */
        private String keywords;

        public String getIcon_url() {
            return icon_url;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTotal() {
            return total;
        }

        public String getKeywords() {
            return keywords;
        }
    }
}
