/*
 * Serializable record of one prize win. The ids, time and prize are read-only, while phone and
 * contacts have setters, so only the winner's contact details can change after the record is
 * loaded.
 */
package com.brivovo.mammoth.database;

import java.io.Serializable;

/**
 * 中奖记录: one win of a lucky draw, with the contact details the winner left for the prize.
 */
public class DrawLogsDB implements Serializable {
    /**
     * Fixed at 1 so serialized copies still load after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private int logid;
    private int userid;
    private String phone;//联系电话
    private String contacts;//联系人
    private long createtime;//中奖时间
    private DrawInfoDB drawInfo;//所中奖品

    public int getLogid() {
        return logid;
    }

    public int getUserid() {
        return userid;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Not checked here; any text, including null, is stored as given.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public long getCreatetime() {
        return createtime;
    }

    public DrawInfoDB getDrawInfo() {
        return drawInfo;
    }
}
