/*
 * A request body that Gson serializes from its three fields.
 */
package com.brivovo.mammoth.bean;

/**
 * JSON body of mm-bridge/get-reply-by-comment-id. Only Gson reads it, so it has no
 * accessors; the keys follow the query parameters of get-comment-with-article-super-v2
 * (objectId, page, limit).
 */
public class CommentListRequestBean {

    private String objectId;
    /**
     * page and limit are Strings, so Gson writes them as JSON strings, not numbers.
     */
    private String page;
    private String limit;

    public CommentListRequestBean(String objectId, String page, String limit) {
        this.objectId = objectId;
        this.page = page;
        this.limit = limit;
    }
}
