/*
 * Event payload that holds a picture url and an article id, each filled through its own setter
 * before the event is posted.
 */
package com.brivovo.mammoth.model;

/**
 * Posted on the EventBus by ProgrammeFragment with the picture url and article id of the
 * selected channel.
 */
public class BroadBean {

    private String url;
    private String article_id;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }
}
