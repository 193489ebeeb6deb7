/*
 * Describes one channel or program entry with text fields, an int id and two lists of stream
 * addresses, and can be passed between Android components as a Parcelable. getLiveVideoUrl and
 * getLiveRadioUrl each pick a single playable address out of those lists by taking the first
 * entry. Two extra ints hold the currently selected program position and time, which callers set
 * and read back. writeToParcel and the Parcel constructor must keep the same field order, because
 * a Parcel is read back strictly in the order it was written.
 */
package com.brivovo.mammoth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HenanBean implements Parcelable {

    private int cid;
    private String description;
    private String image;
    private String name;
    private String hotline;
    private String interact;
    private String article_id;
    private int isprograms;
    private String live;
    private String time;
    /**
     * Either list may be null or empty, so the URL helpers check for both before reading element
     * 0.
     */
    private ArrayList<String> streams;
    private ArrayList<String> video_streams;
    private String FM;

    private int curProgramPos;        //当前选中的节目单位置
    private int curSelectedTime;    // 当前选中的时间

    /**
     * Prints every field, including the two selection ints, for logging; the stream lists print
     * through ArrayList's own toString.
     */
    @Override
    public String toString() {
        return "HenanBean{" +
                "cid=" + cid +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", name='" + name + '\'' +
                ", hotline='" + hotline + '\'' +
                ", interact='" + interact + '\'' +
                ", article_id='" + article_id + '\'' +
                ", isprograms=" + isprograms +
                ", live='" + live + '\'' +
                ", time='" + time + '\'' +
                ", streams=" + streams +
                ", video_streams=" + video_streams +
                ", FM='" + FM + '\'' +
                ", curProgramPos=" + curProgramPos +
                ", curSelectedTime=" + curSelectedTime +
                '}';
    }


    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }


    public int getCurProgramPos() {
        return curProgramPos;
    }

    public void setCurProgramPos(int curProgramPos) {
        this.curProgramPos = curProgramPos;
    }

    public void setCurSelectedTime(int curSelectedTime) {
        this.curSelectedTime = curSelectedTime;
    }

    public int getCurSelectedTime() {
        return curSelectedTime;
    }


    /**
     * Prefers the first video stream, falls back to the first general stream, and returns null
     * when both lists are null or empty; for example, an empty video_streams with streams holding
     * one address returns that address.
     */
    public String getLiveVideoUrl() {
        String videoUrl = null;
        if (video_streams != null && !video_streams.isEmpty()) {
            videoUrl = video_streams.get(0);
        } else if (streams != null && !streams.isEmpty()) {
            videoUrl = streams.get(0);
        }
        return videoUrl;
    }

    /**
     * Reads only streams and ignores video_streams, so it returns null whenever streams is null or
     * empty, even if video streams exist.
     */
    public String getLiveRadioUrl() {
        String radioUrl = null;
        if (streams != null && !streams.isEmpty()) {
            radioUrl = streams.get(0);
        }
        return radioUrl;
    }

    public String getFM() {
        return FM;
    }

    public void setFM(String FM) {
        this.FM = FM;
    }

    /**
     * Reads values back in exactly the order writeToParcel writes them; each read consumes the
     * next value, so reordering either side shifts every later field.
     */
    protected HenanBean(Parcel in) {
        cid = in.readInt();
        description = in.readString();
        image = in.readString();
        name = in.readString();
        hotline = in.readString();
        interact = in.readString();
        isprograms = in.readInt();
        live = in.readString();
        time = in.readString();
        // createStringArrayList builds a new list, or returns null when a null list was written.
        streams = in.createStringArrayList();
        video_streams = in.createStringArrayList();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and typed arrays when
     * unparceling.
     */
    public static final Creator<HenanBean> CREATOR = new Creator<HenanBean>() {
        @Override
        public HenanBean createFromParcel(Parcel in) {
            return new HenanBean(in);
        }

        @Override
        public HenanBean[] newArray(int size) {
            return new HenanBean[size];
        }
    };

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getInteract() {
        return interact;
    }

    public void setInteract(String interact) {
        this.interact = interact;
    }

    public int getIsprograms() {
        return isprograms;
    }

    public void setIsprograms(int isprograms) {
        this.isprograms = isprograms;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored list itself, so any changes the caller makes to it show up in this bean.
     */
    public ArrayList<String> getStreams() {
        return streams;
    }

    public void setStreams(ArrayList<String> streams) {
        this.streams = streams;
    }

    public ArrayList<String> getVideo_streams() {
        return video_streams;
    }

    public void setVideo_streams(ArrayList<String> video_streams) {
        this.video_streams = video_streams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(name);
        dest.writeString(hotline);
        dest.writeString(interact);
        dest.writeInt(isprograms);
        dest.writeString(live);
        dest.writeString(time);
        dest.writeStringList(streams);
        dest.writeStringList(video_streams);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
