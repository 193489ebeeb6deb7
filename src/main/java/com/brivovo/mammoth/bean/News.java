/*
 * Serializable news item with ids, text fields, dates held both as long values and as strings, a
 * photo list, display flags, distince, goodstate and collectionstate, all behind plain getters and
 * setters. Only newstype (1), istop (0) and typeflag (0) have explicit defaults; every other field
 * starts as zero or null. No setter checks or converts its argument, so paired values such as
 * publishdate and publishdateStr are only as consistent as the caller keeps them.
 */
package com.brivovo.mammoth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {

    /**
     * Fixed id of 1, so reading an earlier serialized News keeps working after compatible changes
     * such as added fields.
     */
    private static final long serialVersionUID = 1L;

    private int newid;

    private String title;

    private String subtilte;

    private String content;

    private String source;

    private String sourceaddress;

    /**
     * Kept apart from the long publishdate; neither setter updates the other, so the two can
     * differ unless both are set.
     */
    private String publishdateStr;

    private int deleteflag;

    private String createdateStr;

    private int audit;

    private int editor;

    /**
     * The only edit date held; unlike the publish and create dates it has no long counterpart.
     */
    private String editdateStr;

    private String activityalert;

    /**
     * Starts at 1, so an item whose type is never set reads as 1, not 0.
     */
    private int newstype = 1;

    private int newstypeId;

    /**
     * Long date value stored exactly as given; this class applies no unit or conversion to it.
     */
    private long publishdate;

    private long createdate;

    private String time;

    /**
     * ArrayList and NewsPhoto are both Serializable, so the photos are written along with the
     * item; the list stays null until set.
     */
    private ArrayList<NewsPhoto> newsPhotos;

    private String picUrl;

    /**
     * Explicit 0 matches the Java default and stays 0 until setIstop is called.
     */
    private int istop = 0;

    private int position;

    private int typeflag = 0;

    private String logoaddress;

    /**
     * Numeric value with a separate text form in distinceStr; setting one does not update the
     * other.
     */
    private double distince;

    private String distinceStr;

    private int goodstate;

    private int collectionstate;

    public int getNewid() {
        return newid;
    }

    public void setNewid(int newid) {
        this.newid = newid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtilte() {
        return subtilte;
    }

    public void setSubtilte(String subtilte) {
        this.subtilte = subtilte;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceaddress() {
        return sourceaddress;
    }

    public void setSourceaddress(String sourceaddress) {
        this.sourceaddress = sourceaddress;
    }

    public String getPublishdateStr() {
        return publishdateStr;
    }

    public void setPublishdateStr(String publishdateStr) {
        this.publishdateStr = publishdateStr;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getCreatedateStr() {
        return createdateStr;
    }

    public void setCreatedateStr(String createdateStr) {
        this.createdateStr = createdateStr;
    }

    public int getAudit() {
        return audit;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public int getEditor() {
        return editor;
    }

    public void setEditor(int editor) {
        this.editor = editor;
    }

    public String getEditdateStr() {
        return editdateStr;
    }

    public void setEditdateStr(String editdateStr) {
        this.editdateStr = editdateStr;
    }

    public String getActivityalert() {
        return activityalert;
    }

    public void setActivityalert(String activityalert) {
        this.activityalert = activityalert;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public int getNewstypeId() {
        return newstypeId;
    }

    public void setNewstypeId(int newstypeId) {
        this.newstypeId = newstypeId;
    }

    public long getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(long publishdate) {
        this.publishdate = publishdate;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this item.
     */
    public ArrayList<NewsPhoto> getNewsPhotos() {
        return newsPhotos;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in this item.
     */
    public void setNewsPhotos(ArrayList<NewsPhoto> newsPhotos) {
        this.newsPhotos = newsPhotos;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTypeflag() {
        return typeflag;
    }

    public void setTypeflag(int typeflag) {
        this.typeflag = typeflag;
    }

    public String getLogoaddress() {
        return logoaddress;
    }

    public void setLogoaddress(String logoaddress) {
        this.logoaddress = logoaddress;
    }

    public double getDistince() {
        return distince;
    }

    public void setDistince(double distince) {
        this.distince = distince;
    }

    public String getDistinceStr() {
        return distinceStr;
    }

    public void setDistinceStr(String distinceStr) {
        this.distinceStr = distinceStr;
    }

    public int getGoodstate() {
        return goodstate;
    }

    public int getCollectionstate() {
        return collectionstate;
    }

    public void setCollectionstate(int collectionstate) {
        this.collectionstate = collectionstate;
    }

    public void setGoodstate(int goodstate) {
        this.goodstate = goodstate;
    }

}
