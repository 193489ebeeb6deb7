/*
 * Represents a news channel that can nest child channels, be shown and selected in a spinner
 * through NiceSpinnerBaseAdapter.SpinnerDataBean, and be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, because
 * values are read back by position. Children are written and rebuilt recursively through the same
 * CREATOR. Equality checks channelId or channelCode, and hashing uses channelCode alone.
 */
package com.brivovo.mammoth.model.mybeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovo.mammoth.widgets.spinner.NiceSpinnerBaseAdapter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 频道栏目类
 *
 */
public class NewsChannel implements Parcelable, NiceSpinnerBaseAdapter.SpinnerDataBean {

    private String channelId;
    private String channelCode;
    private String channelName;
    private String iconUrl;
    private int seqNo;
    /**
     * stampSetting, extFieldsList and tagRule are typed Object, so whatever the parser produces is
     * held untyped. They are not written to a Parcel, so a copy rebuilt from one has them null.
     */
    private Object stampSetting;
    private Object extFieldsList;
    private Object tagRule;
    private String categoryId;
    private String domainName;
    private String parentChannelIds;
    private String parentChannelNames;
    private String clientLicenseId;
    private String descriptionRemark;
    private int navigationFlag;
    private ArrayList<NewsChannel> children;
    /**
     * Selection state for the spinner interface; it travels through a Parcel as a single byte.
     */
    private boolean isSelected;
    /**
     * Public as well as exposed through accessors, so it can be changed directly without going
     * through setOrderId.
     */
    public int orderId;

    private String newsStyle;
    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * A single parent id, distinct from the parentChannelIds string. It is not parcelled, so it is
     * null after unparcelling.
     */
    private String parentChannelId;

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public Object getStampSetting() {
        return stampSetting;
    }

    public void setStampSetting(Object stampSetting) {
        this.stampSetting = stampSetting;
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getParentChannelIds() {
        return parentChannelIds;
    }

    public void setParentChannelIds(String parentChannelIds) {
        this.parentChannelIds = parentChannelIds;
    }

    public String getParentChannelId() {
        return parentChannelId;
    }

    public void setParentChannelId(String parentChannelId) {
        this.parentChannelId = parentChannelId;
    }

    public String getParentChannelNames() {
        return parentChannelNames;
    }

    public void setParentChannelNames(String parentChannelNames) {
        this.parentChannelNames = parentChannelNames;
    }

    public String getClientLicenseId() {
        return clientLicenseId;
    }

    public void setClientLicenseId(String clientLicenseId) {
        this.clientLicenseId = clientLicenseId;
    }

    public String getDescriptionRemark() {
        return descriptionRemark;
    }

    public void setDescriptionRemark(String descriptionRemark) {
        this.descriptionRemark = descriptionRemark;
    }

    public int getNavigationFlag() {
        return navigationFlag;
    }

    public void setNavigationFlag(int navigationFlag) {
        this.navigationFlag = navigationFlag;
    }

    public ArrayList<NewsChannel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<NewsChannel> children) {
        this.children = children;
    }

    public NewsChannel() {
    }

    /**
     * A channel known only by its id is enough for equals to match any other channel with that id.
     */
    public NewsChannel(String channelId) {
        this.channelId = channelId;
    }

    public NewsChannel(String channelId, String channelCode) {
        this.channelId = channelId;
        this.channelCode = channelCode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding a field to one method
     * but not the other shifts every later value; for example, seqNo would then read string data
     * as an int.
     */
    protected NewsChannel(Parcel in) {
        channelId = in.readString();
        channelCode = in.readString();
        channelName = in.readString();
        iconUrl = in.readString();
        seqNo = in.readInt();
        categoryId = in.readString();
        domainName = in.readString();
        parentChannelIds = in.readString();
        parentChannelNames = in.readString();
        clientLicenseId = in.readString();
        descriptionRemark = in.readString();
        navigationFlag = in.readInt();
        // A null list written by writeTypedList reads back as null here, not as an empty list, and
        // each child is rebuilt through CREATOR, recursively.
        children = in.createTypedArrayList(NewsChannel.CREATOR);
        // Any nonzero byte reads as selected, although the writer only ever emits 1 or 0.
        isSelected=in.readByte() != 0;
        orderId=in.readInt();
        newsStyle=in.readString();
    }

    /**
     * The Android framework looks up this public static field to rebuild instances, and the Parcel
     * constructor also uses it for children.
     */
    public static final Creator<NewsChannel> CREATOR = new Creator<NewsChannel>() {
        @Override
        public NewsChannel createFromParcel(Parcel in) {
            return new NewsChannel(in);
        }

        @Override
        public NewsChannel[] newArray(int size) {
            return new NewsChannel[size];
        }
    };

    public void setNewsStyle(String newsStyle) {
        this.newsStyle = newsStyle;
    }

    public String getNewsStyle() {
        return newsStyle;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(channelCode);
        dest.writeString(channelName);
        dest.writeString(iconUrl);
        dest.writeInt(seqNo);
        dest.writeString(categoryId);
        dest.writeString(domainName);
        dest.writeString(parentChannelIds);
        dest.writeString(parentChannelNames);
        dest.writeString(clientLicenseId);
        dest.writeString(descriptionRemark);
        dest.writeInt(navigationFlag);
        // Each child is written through its own writeToParcel, so the whole subtree is serialized.
        dest.writeTypedList(children);
        dest.writeByte((byte) (isSelected ? 1 :0));
        dest.writeInt(orderId);
        dest.writeString(newsStyle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain
        // NewsChannel.
        if (o == null || getClass() != o.getClass()) return false;
        // Objects.equals treats two nulls as equal, so two channels that both lack a channelId
        // compare equal even when their codes differ. For example, new NewsChannel("a") equals new
        // NewsChannel("a", "x") through the id.
        NewsChannel channel = (NewsChannel) o;
        // equal when either the id or the code matches
        return Objects.equals(channelId, channel.channelId) || Objects.equals(channelCode, channel.channelCode);
    }

    @Override
    public int hashCode() {
        // Hashes only channelCode; Objects.hash of a single null gives one fixed value, so all
        // channels without a code land in the same hash bucket.
        return Objects.hash(channelCode);
    }
}
