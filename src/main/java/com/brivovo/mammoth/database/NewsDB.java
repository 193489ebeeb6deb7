/*
 * Serializable news record that also serves as the ORM entity for the news table. Fields with
 * @Column annotations name table columns, and the rest carry list, channel, draw and counter data
 * held alongside them. Its two lists start empty. Every other field is a plain get and set pair,
 * so the class keeps no rules between fields, for example between the numeric publishdate and its
 * formatted publishdateStr.
 */
package com.brivovo.mammoth.database;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图文表
 */
@Table(name = "news")
public class NewsDB implements Serializable {
    private static final long serialVersionUID = 5518412717502662974L;
    @Id
    @Column(name = "id")
    private int id;
    /**
     * This is the only column in the class whose annotation spells out an INTEGER type.
     */
    @Column(name = "newid", type = "INTEGER")
    private int newid;// 资讯id
    @Column(name = "title")
    private String title;
    @Column(name = "subtilte")
    private String subtilte;
    @Column(name = "content")
    private String content;
    @Column(name = "source")
    private String source;
    @Column(name = "sourceaddress")
    private String sourceaddress;
    /**
     * publishdate and publishdateStr are separate columns, and neither setter updates the other,
     * so both must be written to keep a stored row consistent.
     */
    @Column(name = "publishdate")
    private long publishdate;
    @Column(name = "publishdateStr")
    private String publishdateStr;
    private String createdateStr;
    private String typename;// 针对订阅子频道有用
    private String typedesc;// 针对订阅子频道有用
    private String typeid;// 针对订阅子频道有用
    /**
     * Initialised to an empty list, so the getter returns non-null until setNewsPicRelaList is
     * given null. Both list element types are Serializable, so the lists travel with the object.
     */
    private ArrayList<NewsPhoto> newsPicRelaList = new ArrayList<NewsPhoto>();// 针对订阅子频道有用
    /**
     * collectionState and goodState default to 0 and are plain ints, so nothing here limits them
     * to the 0 and 1 of their notes.
     */
    @Column(name = "collectionState")
    private int collectionState = 0;//收藏状态[0没有收藏 1、已经收藏]
    @Column(name = "goodState")
    private int goodState = 0;//点赞状态[0没有点赞 1、已经点赞]
    private String discusscount;//评论数
    /**
     * isdiscuss, alignment and isvote are flags held as Strings with default text values, so they
     * are compared as strings with equals, not as numbers.
     */
    private String isdiscuss = "0";//是否可以评论
    private String h5url;//H5页面的URL
    private String alignment = "2";//标题文字排列[0左 1中 2右]
    private String isvote = "2";//是否可以投票 [0是 1否]
    private String type;//资讯类型
    /**
     * Like newsPicRelaList, this starts as an empty list, so the getter does not return null until
     * the setter replaces it.
     */
    private ArrayList<NewsTypeDB> newsTypeList = new ArrayList<>();//资讯所属频道列表【confignews：0  pictextnews：1】
    /**
     * Kept separate from type; the two are set independently and nothing here keeps them in step.
     */
    private String newstype;//资讯类型   1   数字类型 利于数据库查询
    private int drawid;//所属的大抽奖
    private String drawname;//抽奖名称
    /**
     * currentDate and endtime are raw longs set from outside, and nothing here compares them or
     * derives currentDateStr from currentDate.
     */
    private long currentDate;//当前的系统时间
    private long endtime;//抽奖结束时间
    private String currentDateStr;//当前格式化的时间
    /**
     * Counts held as Strings, so they must be parsed before any arithmetic.
     */
    private String praiseCount;//点赞数量
    private String readCount;//阅读数量
    /**
     * Defaults to 0, and the setter takes any int, not only the 0 and 1 of the note.
     */
    private int hotFlag = 0;//0 不是热门    1 是热门

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public long getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(long publishdate) {
        this.publishdate = publishdate;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getCreatedateStr() {
        return createdateStr;
    }

    public void setCreatedateStr(String createdateStr) {
        this.createdateStr = createdateStr;
    }

    public String getTypedesc() {
        return typedesc;
    }

    public void setTypedesc(String typedesc) {
        this.typedesc = typedesc;
    }

    public String getTypename() {
        return typename;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public ArrayList<NewsPhoto> getNewsPicRelaList() {
        return newsPicRelaList;
    }

    public void setNewsPicRelaList(ArrayList<NewsPhoto> newsPicRelaList) {
        this.newsPicRelaList = newsPicRelaList;
    }

    public int getCollectionState() {
        return collectionState;
    }

    public void setCollectionState(int collectionState) {
        this.collectionState = collectionState;
    }

    public int getGoodState() {
        return goodState;
    }

    public void setGoodState(int goodState) {
        this.goodState = goodState;
    }

    public String getDiscusscount() {
        return discusscount;
    }

    public void setDiscusscount(String discusscount) {
        this.discusscount = discusscount;
    }

    public String getIsdiscuss() {
        return isdiscuss;
    }

    public void setIsdiscuss(String isdiscuss) {
        this.isdiscuss = isdiscuss;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getIsvote() {
        return isvote;
    }

    public void setIsvote(String isvote) {
        this.isvote = isvote;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<NewsTypeDB> getNewsTypeList() {
        return newsTypeList;
    }

    public void setNewsTypeList(ArrayList<NewsTypeDB> newsTypeList) {
        this.newsTypeList = newsTypeList;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public int getDrawid() {
        return drawid;
    }

    public void setDrawid(int drawid) {
        this.drawid = drawid;
    }

    public String getDrawname() {
        return drawname;
    }

    public void setDrawname(String drawname) {
        this.drawname = drawname;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public String getCurrentDateStr() {
        return currentDateStr;
    }

    public void setCurrentDateStr(String currentDateStr) {
        this.currentDateStr = currentDateStr;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public int getHotFlag() {
        return hotFlag;
    }

    public void setHotFlag(int hotFlag) {
        this.hotFlag = hotFlag;
    }
}
