/*
 * Holds one page of a program listing: the page number, a showNum string, an isFlog flag and the
 * NewsItem entries on that page, all behind plain getters and setters.
 */
package com.brivovo.mammoth.bean;

import com.brivovo.mammoth.model.mybeans.NewsItem;

import java.util.List;

/**
 * Description:栏目列表Bean
 */

public class ChaProgramPageBean {

    private String showNum;
    private int page;
    private boolean isFlog;
    /**
     * Null until setList is called, and getList returns the stored reference unchanged.
     */
    private List<NewsItem> list;

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isFlog() {
        return isFlog;
    }

    public void setFlog(boolean flog) {
        isFlog = flog;
    }

    public List<NewsItem> getList() {
        return list;
    }

    public void setList(List<NewsItem> list) {
        this.list = list;
    }
}
