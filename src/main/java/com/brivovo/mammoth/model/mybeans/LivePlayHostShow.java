/*
 * Models one page of a live broadcast's host posts. It has its own code field and nested Result
 * class instead of extending the shared envelope, so there is no msg. Inside this file the nested
 * Result shadows the package's Result type, so any reference here to the envelope would need its
 * full name. Each Items entry holds a post's id, text, picture URL, time and author, all as
 * strings.
 */
package com.brivovo.mammoth.model.mybeans;

import java.util.List;

/**
 * One page of the host's live posts (text and picture) of a live broadcast.
 */
public class LivePlayHostShow {

    private int code;
    private Result result;

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    /**
     * counts is the number of posts in all pages, as text.
     */
    public static class Result {

        private String counts;
        private List<Items> items;

        public String getCounts() {
            return counts;
        }

        public List<Items> getItems() {
            return items;
        }

        /**
         * The number of posts on this page; 0 when there are none.
         */
        public int getItemsSize() {
            // When the page's JSON omits items the list stays null, and this returns 0 for it
            // instead of throwing.
            return items == null ? 0 : items.size();
        }

        public static class Items {

            private String articleLiveCommentId;
            private String articleLiveCommentContent;
            private String articleLiveCommentPicUrl;
            private String articleLiveCommentTime;
            private String articleLiveCommentUser;

            public String getArticleLiveCommentId() {
                return articleLiveCommentId;
            }

            public String getArticleLiveCommentContent() {
                return articleLiveCommentContent;
            }

            public String getArticleLiveCommentPicUrl() {
                return articleLiveCommentPicUrl;
            }

            public String getArticleLiveCommentTime() {
                return articleLiveCommentTime;
            }

            public String getArticleLiveCommentUser() {
                return articleLiveCommentUser;
            }
        }
    }
}
