/*
 * Models one channel record as a Serializable bean with identity and naming fields, parent-chain
 * strings, display and follow flags, article and click counters, and a subNum count, each behind a
 * plain getter and setter pair. Many fields are typed Object, so they accept whatever value their
 * setter is given. The static SearchInList scans a list of these beans and returns the first one
 * whose showFlag equals the requested value.
 */
package com.brivovo.mammoth.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization id is computed from the class's members,
 * and adding, removing or retyping a field makes previously serialized instances fail to
 * deserialize.
 */
public class ChannelsBean implements Serializable {

    /**
     * 频道ID
     */
    private String channelId;
    /**
     * channelCode
     */
    private String channelCode;
    /**
     * 频道名
     */
    private String channelName;
    /**
     * 父频道ID
     */
    private Object parentChannelId;
    /**
     * parentChannelIds
     */
    private String parentChannelIds;
    /**
     * parentChannelNames
     */
    private String parentChannelNames;
    /**
     * channelLevel
     */
    private Object channelLevel;
    /**
     * channel seqNo
     */
    private int seqNo;
    /**
     * folderPath
     */
    private Object folderPath;
    /**
     * domainName
     */
    private Object domainName;
    /**
     * domainPath
     */
    private Object domainPath;
    /**
     * descriptionRemark
     */
    private String descriptionRemark;
    /**
     * iconUrl
     */
    private String iconUrl;
    /**
     * stampSetting
     */
    private Object stampSetting;
    /**
     * hiddenFlag
     */
    private Object hiddenFlag;
    /**
     * appShowFlag
     */
    private Object appShowFlag;
    /**
     * pubArticleFlag
     */
    private Object pubArticleFlag;
    /**
     * templateIds
     */
    private Object templateIds;
    /**
     * extFieldsList
     */
    private Object extFieldsList;
    /**
     * tagRule
     */
    private Object tagRule;
    /**
     * attRule
     */
    private Object attRule;
    /**
     * extra
     */
    private Object extra;
    /**
     * categoryId
     */
    private String categoryId;
    /**
     * createTime
     */
    private Object createTime;
    /**
     * clientLicenseId
     */
    private String clientLicenseId;
    /**
     * followFlag
     */
    private int followFlag;
    /**
     * showFlag
     */
    private int showFlag;
    /**
     * 文章篇数
     */
    private Long articleNum;
    /**
     * 所有点击数
     */
    private Long allArticleClickNum;

    /**
     * 一个自己的循环遍历找寻自己想要的框架
     */

    public static ChannelsBean SearchInList(List<ChannelsBean> list, int showFlag) {
        // Scans in list order and returns on the first match, so with duplicate flags the earliest
        // entry wins: for showFlag values [0, 1, 1] a search for 1 returns the element at index 1.
        // Iterating a null list throws NullPointerException.
        for (ChannelsBean a : list) {
            // Each entry is read through getShowFlag, so a null element in the list throws
            // NullPointerException.
            if (a.getShowFlag() == showFlag) {
                return a;
            }
        }
        // Reached for an empty list or when no entry has the requested flag, so callers must check
        // the result for null.
        return null;
    }

    /**
     * A primitive int, so it reads 0 until setSubNum is called.
     */
    private int subNum;

    public int getSubNum() {
        return subNum;
    }

    public void setSubNum(int subNum) {
        this.subNum = subNum;
    }

    /**
     * The accessors store and return references as given, with no copying or validation.
     */
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Object-typed fields such as this one must hold Serializable values, or serializing the bean
     * throws NotSerializableException.
     */
    public Object getParentChannelId() {
        return parentChannelId;
    }

    public void setParentChannelId(Object parentChannelId) {
        this.parentChannelId = parentChannelId;
    }

    public String getParentChannelIds() {
        return parentChannelIds;
    }

    public void setParentChannelIds(String parentChannelIds) {
        this.parentChannelIds = parentChannelIds;
    }

    public String getParentChannelNames() {
        return parentChannelNames;
    }

    public void setParentChannelNames(String parentChannelNames) {
        this.parentChannelNames = parentChannelNames;
    }

    public Object getChannelLevel() {
        return channelLevel;
    }

    public void setChannelLevel(Object channelLevel) {
        this.channelLevel = channelLevel;
    }

    /**
     * seqNo is a primitive int, so an unset value reads as 0 rather than null.
     */
    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public Object getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(Object folderPath) {
        this.folderPath = folderPath;
    }

    public Object getDomainName() {
        return domainName;
    }

    public void setDomainName(Object domainName) {
        this.domainName = domainName;
    }

    public Object getDomainPath() {
        return domainPath;
    }

    public void setDomainPath(Object domainPath) {
        this.domainPath = domainPath;
    }

    public String getDescriptionRemark() {
        return descriptionRemark;
    }

    public void setDescriptionRemark(String descriptionRemark) {
        this.descriptionRemark = descriptionRemark;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Object getStampSetting() {
        return stampSetting;
    }

    public void setStampSetting(Object stampSetting) {
        this.stampSetting = stampSetting;
    }

    public Object getHiddenFlag() {
        return hiddenFlag;
    }

    public void setHiddenFlag(Object hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

    public Object getAppShowFlag() {
        return appShowFlag;
    }

    public void setAppShowFlag(Object appShowFlag) {
        this.appShowFlag = appShowFlag;
    }

    public Object getPubArticleFlag() {
        return pubArticleFlag;
    }

    public void setPubArticleFlag(Object pubArticleFlag) {
        this.pubArticleFlag = pubArticleFlag;
    }

    public Object getTemplateIds() {
        return templateIds;
    }

    public void setTemplateIds(Object templateIds) {
        this.templateIds = templateIds;
    }

    public Object getExtFieldsList() {
        return extFieldsList;
    }

    public void setExtFieldsList(Object extFieldsList) {
        this.extFieldsList = extFieldsList;
    }

    public Object getTagRule() {
        return tagRule;
    }

    public void setTagRule(Object tagRule) {
        this.tagRule = tagRule;
    }

    public Object getAttRule() {
        return attRule;
    }

    public void setAttRule(Object attRule) {
        this.attRule = attRule;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * createTime is an untyped Object, so its form depends entirely on what the setter was given.
     */
    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public String getClientLicenseId() {
        return clientLicenseId;
    }

    public void setClientLicenseId(String clientLicenseId) {
        this.clientLicenseId = clientLicenseId;
    }

    /**
     * followFlag defaults to 0, and the setter stores any int without a range check.
     */
    public int getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

    /**
     * SearchInList compares this value with ==, so a match must be the exact int.
     */
    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    /**
     * A boxed Long, so this returns null when never set, and unboxing that null into a long throws
     * NullPointerException.
     */
    public Long getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(Long articleNum) {
        this.articleNum = articleNum;
    }

    /**
     * Follows the same boxed Long rule as articleNum: it is null unless set.
     */
    public Long getAllArticleClickNum() {
        return allArticleClickNum;
    }

    public void setAllArticleClickNum(Long allArticleClickNum) {
        this.allArticleClickNum = allArticleClickNum;
    }
}
