/*
 * Groups three kinds of search result as separate nested types: ArticleBean with a file url and
 * title, ChannelsBean with an icon url and name, and ManagersBean with an icon and name. The outer
 * class declares no fields, so each group is parsed into its own type and shown by its own
 * adapter.
 */
package com.brivovo.mammoth.model;

/**
 * Search result groups, each shown by its own adapter.
 */
public class SsQbBean {

    /**
     * One article of the search result.
     */
    public static class ArticleBean {

        private String fileurl;
        private String title;

        public String getFileurl() {
            return fileurl;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One channel of the search result.
     */
    public static class ChannelsBean {

        private String icon_url;
        private String name;

        public String getIcon_url() {
            return icon_url;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One host of the search result.
     */
    public static class ManagersBean {

        private String icon;
        private String name;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
