/*
 * Serializable, read-only record of one pushed message; no field has a setter, so every value
 * comes from the loaded list.
 */
package com.brivovo.mammoth.database;

import java.io.Serializable;

/**
 * 推送消息: one pushed news message as listed by queryPushInfoList.
 */
public class JPushDB implements Serializable {
    private static final long serialVersionUID = 1L;
    private int newid;//资讯id
    private String title;
    private String content;
    private long pushdate;//推送时间

    public int getNewid() {
        return newid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getPushdate() {
        return pushdate;
    }
}
