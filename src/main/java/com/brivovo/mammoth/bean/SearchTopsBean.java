/*
 * Holds the hot search words in server order; the list stays null when the reply lacks the field.
 */
package com.brivovo.mammoth.bean;

import java.util.List;

/**
 * Result of /cms/mxktsearchtop: the hot search words.
 */
public class SearchTopsBean {

    private List<String> searchTops;

    public List<String> getSearchTops() {
        return searchTops;
    }
}
