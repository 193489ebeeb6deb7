/*
 * Read-only model with no setters, so every value comes from the parsed JSON and missing text
 * fields stay null.
 */
package com.brivovo.mammoth.bean;

import java.util.ArrayList;

/**
 * One collected news item, one element of the "rows" array that MycollectActivity parses
 * with Gson.
 */
public class Mycollect {

    /**
     * Numeric text; MycollectActivity parses it into NewsDB.newid.
     */
    private String newid;
    private String title;
    private String subtitle;
    private String source;
    /**
     * Unix time in milliseconds.
     */
    private long publishdate;
    /**
     * Starts empty, so a row whose JSON has no pictures shows none.
     */
    private ArrayList<NewsPhoto> newsPicRelaList = new ArrayList<NewsPhoto>();

    public String getNewid() {
        return newid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns 0 when the JSON has no publishdate.
     */
    public long getPublishdate() {
        return publishdate;
    }

    /**
     * Non-null unless the JSON itself holds an explicit null, because the class has a no-argument
     * constructor and the initial empty list survives parsing.
     */
    public ArrayList<NewsPhoto> getNewsPicRelaList() {
        return newsPicRelaList;
    }
}
