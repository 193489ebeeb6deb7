/*
 * Nests one audio item (ListBean) with a title, a time text and a source, all read through
 * getters.
 */
package com.brivovo.mammoth.model;

/**
 * Audio list; DPZJListviewAdapter shows the ListBean items.
 */
public class YinpinBean {

    /**
     * One audio item.
     */
    public static class ListBean {

        private String title;
        private String time;
        private String src;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getSrc() {
            return src;
        }
    }
}
