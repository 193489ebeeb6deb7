/*
 * Plain holder for one search-history row: the searched text, its time as a string and an integer
 * type; SearchHisDao.getSearchHistory fills one per row through the setters.
 */
package com.brivovo.mammoth.model.local;

/**
 * 搜索记录实体
 */
public class SearchHis {
    String searchItem; //搜索条目
    String searchTime;//搜索时间
    /**
     * Both constructors leave this at 0 until setSearchType is called.
     */
    int searchType;

    public SearchHis() {}

    public SearchHis(String searchItem, String searchTime) {
        this.searchItem = searchItem;
        this.searchTime = searchTime;
    }

    public String getSearchItem() {
        return searchItem;
    }

    public void setSearchItem(String searchItem) {
        this.searchItem = searchItem;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
