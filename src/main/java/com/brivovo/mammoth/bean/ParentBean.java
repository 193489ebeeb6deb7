/*
 * Gson fills parentId from the reply; it stays null when the field is absent.
 */
package com.brivovo.mammoth.bean;

/**
 * Result of /sht/channel/parentid: the id of the podcast parent channel.
 */
public class ParentBean {

    private String parentId;

    public String getParentId() {
        return parentId;
    }
}
