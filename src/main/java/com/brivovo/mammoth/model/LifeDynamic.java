/*
 * Wraps one page of life-news articles: a status code, and a result holding the NewsItem list, its
 * size and the total page count. Callers read the list only after checking the code, and the size
 * and page count come from the reply rather than from counting the list.
 */
package com.brivovo.mammoth.model;

import com.brivovo.mammoth.model.mybeans.NewsItem;
import java.util.List;

/**
 * Reply of the life-news list (ServiceFragment, LifeDynamicActivity); code 0 is success.
 */
public class LifeDynamic {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of articles.
     */
    public static class ResultBean {

        private List<NewsItem> content;
        private int contentSize;
        private int totalPage;

        public List<NewsItem> getContent() {
            return content;
        }

        public int getContentSize() {
            return contentSize;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
