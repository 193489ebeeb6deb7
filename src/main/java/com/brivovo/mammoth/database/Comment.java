/*
 * Plain serializable holder for one comment record, with a get and set pair per field and no logic
 * of its own. Values are stored and returned as given, with no checks and no conversion between
 * the numeric and string forms.
 */
package com.brivovo.mammoth.database;

import java.io.Serializable;

/**
 * 评论表
 */
public class Comment implements Serializable {
    /**
     * Kept explicit so that adding or removing fields does not by itself make older serialized
     * copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String discussid;
    private String comment;
    private String commentators;
    private int newid;
    private String createdateStr;
    private int wordid;//详情界面评论id，编辑页面暂时不需要
    private String username;
    private String headpicurl;
    private int filterflag;//编辑页面评论id，详情页面暂时不需要
    /**
     * Kept apart from createdateStr, and setting one never updates the other, so callers fill both
     * when both are shown.
     */
    private long createdate;//时间戳
    /**
     * Held as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String praisecount;// 有用的人的数量
    private String tiem;
    /**
     * Starts null and stays null until setUser is called, so readers must check it. It is
     * serialized with the comment, so a non-null User that is not Serializable makes writing the
     * object fail.
     */
    private User user = null;//个人信息，编辑页面需要

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDiscussid() {
        return discussid;
    }

    public void setDiscussid(String discussid) {
        this.discussid = discussid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentators() {
        return commentators;
    }

    public void setCommentators(String commentators) {
        this.commentators = commentators;
    }

    public int getNewid() {
        return newid;
    }

    public void setNewid(int newid) {
        this.newid = newid;
    }

    public String getCreatedateStr() {
        return createdateStr;
    }

    public void setCreatedateStr(String createdateStr) {
        this.createdateStr = createdateStr;
    }

    public int getWordid() {
        return wordid;
    }

    public void setWordid(int wordid) {
        this.wordid = wordid;
    }

    public int getFilterflag() {
        return filterflag;
    }

    public void setFilterflag(int filterflag) {
        this.filterflag = filterflag;
    }

    public String getTiem() {
        return tiem;
    }

    public void setTiem(String tiem) {
        this.tiem = tiem;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadpicurl() {
        return headpicurl;
    }

    public void setHeadpicurl(String headpicurl) {
        this.headpicurl = headpicurl;
    }
}
