/*
 * Plain holder of one row's title, content, source, time and picture. The activity sets each field
 * and the adapter reads it back through the matching getter. Every field is text, so time is shown
 * as stored and never formatted here.
 */
package com.brivovo.mammoth.bean;

/**
 * One child row of the followed-topic list (TrackingActivity, TrackingAdapter).
 */
public class Tracking {

    private String title;
    private String content;
    private String comfrom;
    private String time;
    /**
     * A drawable id written as decimal text; TrackingAdapter parses it.
     */
    private String picture;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComfrom() {
        return comfrom;
    }

    public void setComfrom(String comfrom) {
        this.comfrom = comfrom;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored text unchanged; a value that is not a decimal int cannot be turned into a
     * drawable id.
     */
    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
