/*
 * Holds one disclosure record together with its media entries and its list of operation replies,
 * and moves it between Android components as a Parcelable. Identity rests on id alone, since
 * equals and hashCode look at nothing else, so beans with the same id act as one in sets, maps and
 * list lookups. The Parcel constructor reads values in the same order writeToParcel writes them,
 * with the media list last and each entry in VideoUrlBean's own layout. A few fields are held only
 * in memory and come back at their defaults after a round trip through a Parcel.
 */
package com.brivovo.mammoth.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class DisclosureBean implements Parcelable {

    private String id;
    private String liveId;
    private String tenantId;
    private String breakingName;
    private int breakingType;
    private String breakingPeople;
    private String breakingPhone;
    private String breakingDescribe;
    private String breakingTime;
    private int auditStatus;//审核状态
    private String note;
    private String refuseReasons;//拒绝原因
    private String newsOrigin;//新闻链接
    private int viewQuantity;//查看流量
    private String fileUrl;//文件链接
    private String createTime;
    private String updateTime;
    private String createUser;
    private String updateUser;
    private int publicFlag;
    private String city;
    private String hotSpot;
    private String icon;
    private String nickname;//昵称
    /**
     * dz and gz, like nickname, are never written to a Parcel, so a bean built through CREATOR has
     * them false (and nickname null) whatever the sender held.
     */
    private boolean dz;
    private boolean gz;

    /**
     * Operation replies; SList is not Parcelable and this list is left out of writeToParcel, so it
     * is null both on a new bean and on one restored from a Parcel until setList is called.
     */
    private ArrayList<SList> list;

    /**
     * The only list carried through a Parcel, written last as a typed list of VideoUrlBean; read
     * it through getVideoUrl, which never returns null.
     */
    private ArrayList<VideoUrlBean> videoUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so an instance of a subclass never equals a plain
        // DisclosureBean even when the ids match.
        if (o == null || getClass() != o.getClass()) return false;
        DisclosureBean that = (DisclosureBean) o;
        // Only id is compared: a bean with id "7" and auditStatus 0 equals one with id "7" and
        // auditStatus 1, so list.indexOf or remove with a refreshed copy finds the older entry.
        return id.equals(that.id);
    }

    /**
     * The hash uses only id, so two beans that equals treats as equal always hash
     * the same. Hash-based collections then treat them as one entry.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        // Builds a string of every field, with the nested lists printed through their own
        // toString, so the output grows with the number of media entries and replies.
        return "DisclosureBean{" +
                "id='" + id + '\'' +
                ", liveId='" + liveId + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", breakingName='" + breakingName + '\'' +
                ", breakingType=" + breakingType +
                ", breakingPeople='" + breakingPeople + '\'' +
                ", breakingPhone='" + breakingPhone + '\'' +
                ", breakingDescribe='" + breakingDescribe + '\'' +
                ", breakingTime='" + breakingTime + '\'' +
                ", auditStatus=" + auditStatus +
                ", note='" + note + '\'' +
                ", refuseReasons='" + refuseReasons + '\'' +
                ", newsOrigin='" + newsOrigin + '\'' +
                ", viewQuantity=" + viewQuantity +
                ", fileUrl='" + fileUrl + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", createUser='" + createUser + '\'' +
                ", updateUser='" + updateUser + '\'' +
                ", publicFlag=" + publicFlag +
                ", city='" + city + '\'' +
                ", hotSpot='" + hotSpot + '\'' +
                ", videoUrl=" + videoUrl +
                ", nickname='" + nickname + '\'' +
                ", dz=" + dz +
                ", gz=" + gz +
                ", list=" + list +
                ", icon='" + icon + '\'' +
                '}';
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isDz() {
        return dz;
    }

    public void setDz(boolean dz) {
        this.dz = dz;
    }

    public boolean isGz() {
        return gz;
    }

    public void setGz(boolean gz) {
        this.gz = gz;
    }

    /**
     * Returns the stored list as it is, which may be null; unlike getVideoUrl it creates nothing.
     */
    public ArrayList<SList> getList() {
        return list;
    }

    public void setList(ArrayList<SList> list) {
        this.list = list;
    }

    /**
     * One operation record holding a reply text and a time, both kept as strings exactly as set;
     * it has no Parcel support, in line with list being left out of the outer Parcel code.
     */
    public static class SList {
        private String operateReply;
        private String operateTime;

        @Override
        public String toString() {
            return "SList{" +
                    "operateReply='" + operateReply + '\'' +
                    ", operateTime='" + operateTime + '\'' +
                    '}';
        }

        public void setOperateReply(String operateReply) {
            this.operateReply = operateReply;
        }

        public String getOperateReply() {
            return operateReply;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public String getOperateTime() {
            return operateTime;
        }
    }


    /**
     * Leaves every field at its default, so on a fresh bean getVideoUrl is the only getter of a
     * string or list that returns non-null.
     */
    public DisclosureBean() {
    }

    /**
     * Reads one value per field in exactly the order writeToParcel wrote them, starting with icon;
     * adding or moving a field on one side only shifts every later read and mixes strings with
     * ints.
     */
    protected DisclosureBean(Parcel in) {
        icon = in.readString();
        id = in.readString();
        liveId = in.readString();
        tenantId = in.readString();
        breakingName = in.readString();
        breakingType = in.readInt();
        breakingPeople = in.readString();
        breakingPhone = in.readString();
        breakingDescribe = in.readString();
        breakingTime = in.readString();
        auditStatus = in.readInt();
        note = in.readString();
        refuseReasons = in.readString();
        newsOrigin = in.readString();
        viewQuantity = in.readInt();
        fileUrl = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        createUser = in.readString();
        updateUser = in.readString();
        publicFlag = in.readInt();
        city = in.readString();
        hotSpot = in.readString();
        // Restores the media entries through VideoUrlBean's own CREATOR; this has to stay the last
        // read because writeToParcel writes the list last.
        videoUrl = in.createTypedArrayList(VideoUrlBean.CREATOR);
    }


    /**
     * Android finds this public static field by name when unparcelling; createFromParcel delegates
     * to the Parcel constructor and newArray returns an array of nulls of the given size.
     */
    public static final Creator<DisclosureBean> CREATOR = new Creator<DisclosureBean>() {
        @Override
        public DisclosureBean createFromParcel(Parcel in) {
            return new DisclosureBean(in);
        }

        @Override
        public DisclosureBean[] newArray(int size) {
            return new DisclosureBean[size];
        }
    };

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<VideoUrlBean> getVideoUrl() {
        // Creates and stores an empty list on first access, so entries a caller adds to the
        // returned list stay in this bean.
        if (videoUrl == null) {
            videoUrl = new ArrayList<>();
        }
        return videoUrl;
    }

    public void setVideoUrl(ArrayList<VideoUrlBean> videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * One media entry of a disclosure with dataUrl, videoPicture, dataName and an int dataType. It
     * is parcelled as five strings, an int, then one more string, and the outer bean's typed-list
     * read depends on that exact layout.
     */
    public static class VideoUrlBean implements Parcelable {

        private String id;
        private String relationId;
        private String dataUrl;
        private String videoPicture;
        private String dataName;
        private int dataType;
        /**
         * Carried through the Parcel in both directions but with no getter, setter or place in
         * toString here, so only Parcel copies move it.
         */
        private String transcodePicture;

        @Override
        public String toString() {
            return "VideoUrlBean{" +
                    "id='" + id + '\'' +
                    ", relationId='" + relationId + '\'' +
                    ", dataUrl='" + dataUrl + '\'' +
                    ", videoPicture='" + videoPicture + '\'' +
                    ", dataName='" + dataName + '\'' +
                    ", dataType=" + dataType +
                    '}';
        }

        public VideoUrlBean() {
        }

        /**
         * Reads the same seven values in the order writeToParcel writes them, with
         * transcodePicture last on both sides.
         */
        protected VideoUrlBean(Parcel in) {
            id = in.readString();
            relationId = in.readString();
            dataUrl = in.readString();
            videoPicture = in.readString();
            dataName = in.readString();
            dataType = in.readInt();
            transcodePicture = in.readString();
        }

        public static final Creator<VideoUrlBean> CREATOR = new Creator<VideoUrlBean>() {
            @Override
            public VideoUrlBean createFromParcel(Parcel in) {
                return new VideoUrlBean(in);
            }

            @Override
            public VideoUrlBean[] newArray(int size) {
                return new VideoUrlBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRelationId() {
            return relationId;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public String getDataUrl() {
            return dataUrl;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }

        public String getVideoPicture() {
            return videoPicture;
        }

        public void setVideoPicture(String videoPicture) {
            this.videoPicture = videoPicture;
        }

        public String getDataName() {
            return dataName;
        }

        public void setDataName(String dataName) {
            this.dataName = dataName;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        /**
         * Zero tells Android that the Parcel form holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(relationId);
            dest.writeString(dataUrl);
            dest.writeString(videoPicture);
            dest.writeString(dataName);
            dest.writeInt(dataType);
            dest.writeString(transcodePicture);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getBreakingName() {
        return breakingName;
    }

    public void setBreakingName(String breakingName) {
        this.breakingName = breakingName;
    }

    public int getBreakingType() {
        return breakingType;
    }

    public void setBreakingType(int breakingType) {
        this.breakingType = breakingType;
    }

    public String getBreakingPeople() {
        return breakingPeople;
    }

    public void setBreakingPeople(String breakingPeople) {
        this.breakingPeople = breakingPeople;
    }

    public String getBreakingPhone() {
        return breakingPhone;
    }

    public void setBreakingPhone(String breakingPhone) {
        this.breakingPhone = breakingPhone;
    }

    public String getBreakingDescribe() {
        return breakingDescribe;
    }

    public void setBreakingDescribe(String breakingDescribe) {
        this.breakingDescribe = breakingDescribe;
    }

    public String getBreakingTime() {
        return breakingTime;
    }

    public void setBreakingTime(String breakingTime) {
        this.breakingTime = breakingTime;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRefuseReasons() {
        return refuseReasons;
    }

    public void setRefuseReasons(String refuseReasons) {
        this.refuseReasons = refuseReasons;
    }

    public String getNewsOrigin() {
        return newsOrigin;
    }

    public void setNewsOrigin(String newsOrigin) {
        this.newsOrigin = newsOrigin;
    }

    public int getViewQuantity() {
        return viewQuantity;
    }

    public void setViewQuantity(int viewQuantity) {
        this.viewQuantity = viewQuantity;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public int getPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(int publicFlag) {
        this.publicFlag = publicFlag;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHotSpot() {
        return hotSpot;
    }

    public void setHotSpot(String hotSpot) {
        this.hotSpot = hotSpot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes icon first, then the fields from id to hotSpot in declaration order, and videoUrl
        // last; the Parcel constructor depends on this exact sequence.
        dest.writeString(icon);
        dest.writeString(id);
        dest.writeString(liveId);
        dest.writeString(tenantId);
        dest.writeString(breakingName);
        dest.writeInt(breakingType);
        dest.writeString(breakingPeople);
        dest.writeString(breakingPhone);
        dest.writeString(breakingDescribe);
        dest.writeString(breakingTime);
        dest.writeInt(auditStatus);
        dest.writeString(note);
        dest.writeString(refuseReasons);
        dest.writeString(newsOrigin);
        dest.writeInt(viewQuantity);
        dest.writeString(fileUrl);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(createUser);
        dest.writeString(updateUser);
        dest.writeInt(publicFlag);
        dest.writeString(city);
        dest.writeString(hotSpot);
        // writeTypedList writes a count and then each entry through VideoUrlBean.writeToParcel,
        // matching createTypedArrayList on the reading side.
        dest.writeTypedList(videoUrl);
    }
}
