/*
 * Nests one collected album (ListBean) with an icon url, name, description, episode count text and
 * keywords, all strings read through getters.
 */
package com.brivovo.mammoth.model;

/**
 * Collected albums; ScListAdapter shows the ResultBean.ListBean items.
 */
public class ScListBean {

    public static class ResultBean {

        /**
         * One collected album.
         */
        public static class ListBean {

            private String icon_url;
            private String name;
            private String description;
            /**
             * Shown as the number of episodes.
             */
            private String domain;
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

            public String getDomain() {
                return domain;
            }

            /**
             * Split on "," to get the tags, so "a,b" gives two. Test for empty first, since
             * "".split(",") still returns one empty tag.
             */
            public String getKeywords() {
                return keywords;
            }
        }
    }
}
