/*
 * Nests the station types. DataBean groups the stations, TopBean is one station with a name, a
 * description and a list of icons, and IconBean wraps one icon url. The outer classes declare no
 * fields, so readers reach the data only through the TopBean getters.
 */
package com.brivovo.mammoth.model;

import java.util.List;

/**
 * Radio station list; CNR_ListViewAdapter shows the DataBean.TopBean items.
 */
public class CNR_radio_Bean {

    public static class DataBean {

        /**
         * One radio station.
         */
        public static class TopBean {

            private String name;
            private String description;
            /**
             * A list, so a station may carry several icons or none; it stays null unless the reply
             * fills it.
             */
            private List<IconBean> icon;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public List<IconBean> getIcon() {
                return icon;
            }

            public static class IconBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
