/*
 * One page of articles as parsed by Gson, with read-only accessors for the items and the paging
 * numbers.
 */
package com.brivovo.mammoth.bean;

import com.brivovo.mammoth.model.mybeans.NewsItem;
import java.util.List;

/**
 * One page of articles, the result of the /sht/channel, /cms/articles and /cms/search calls.
 * Gson fills it from the keys content, pageNo, total and totalPage; New_PodcastFragment also
 * keeps it as JSON for offline use.
 */
public class ArticleBean {

    /**
     * Null when the reply has no content key, since Gson leaves fields it finds nothing for
     * untouched.
     */
    private List<NewsItem> content;
    private int pageNo;
    private int total;
    /**
     * Callers can compare pageNo with this to tell whether more pages remain.
     */
    private int totalPage;

    public List<NewsItem> getContent() {
        return content;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
