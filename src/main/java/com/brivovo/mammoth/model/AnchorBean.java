/*
 * Anchor search results; each ListBean exposes only getters for its icon and name, so nothing in
 * these classes sets them.
 */
package com.brivovo.mammoth.model;

/**
 * Anchors found by the search; SsqbzbAdapter shows the ListBean items.
 */
public class AnchorBean {

    /**
     * One anchor of the search result.
     */
    public static class ListBean {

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
