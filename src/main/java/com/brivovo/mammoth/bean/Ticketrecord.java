/*
 * Plain holder with a getter and setter per field. Nothing validates the values, so whatever the
 * activity sets is what the adapter shows.
 */
package com.brivovo.mammoth.bean;

/**
 * One row of the coupon record list, filled in by TicketrecordActivity; the getters are for
 * the list adapter.
 */
public class Ticketrecord {

    /**
     * A drawable id written as decimal text.
     */
    private String picture;
    private String data;
    private String content;

    /**
     * Returns the id as text; turning it back into an int is the caller's job, and a value that is
     * not decimal digits cannot be used as a drawable id.
     */
    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
