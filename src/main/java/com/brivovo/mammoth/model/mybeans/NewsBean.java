/*
 * Wraps one page of NewsItem articles, together with the server's page count and size, in the
 * shared code/msg envelope.
 */
package com.brivovo.mammoth.model.mybeans;

import java.util.ArrayList;

/**
 * One page of an article listing.
 */
public class NewsBean extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int totalPage;
        private int contentSize;
        /**
         * Null when the server omits content; contentSize is not checked against the length of
         * this list.
         */
        private ArrayList<NewsItem> content;

        public int getTotalPage() {
            return totalPage;
        }

        public int getContentSize() {
            return contentSize;
        }

        public ArrayList<NewsItem> getContent() {
            return content;
        }
    }
}
