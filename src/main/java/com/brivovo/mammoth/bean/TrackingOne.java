/*
 * Holds a group title and an int flag that the activity reads and writes; nothing here restricts
 * either value.
 */
package com.brivovo.mammoth.bean;

/**
 * One group of the followed-topic list; TrackingActivity also keeps one instance as the
 * shared edit-mode flag.
 */
public class TrackingOne {

    private String title;
    /**
     * 1 while the list is in delete mode, 0 otherwise.
     */
    private int flag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Accepts any int; a value other than 1 counts as not in delete mode.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }
}
