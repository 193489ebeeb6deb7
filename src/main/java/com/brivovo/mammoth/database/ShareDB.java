/*
 * Serializable, read-only row of the share list; the selection comes with the data and cannot be
 * changed through this class.
 */
package com.brivovo.mammoth.database;

import java.io.Serializable;

/**
 * 分享内容: one row of the share list; selectFlag 1 marks the chosen row.
 */
public class ShareDB implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private int selectFlag;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Any value other than 1 means the row is not chosen.
     */
    public int getSelectFlag() {
        return selectFlag;
    }
}
