/*
 * Describes one playable audio item and carries it between Android components as a Parcelable.
 * Each constructor fills a different subset of fields from its source: a radio channel with or
 * without a chosen program, a news item with a stream URL, or a bare URL. writeToParcel and the
 * Parcel constructor must handle the same ten fields in the same order, and CREATOR links them for
 * the framework. curPosition, origin and description are never set by the source constructors and
 * travel only through setters and the parcel.
 */
package com.brivovo.mammoth.model.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.FMVodProgramBean;
import com.brivovo.mammoth.model.HenanBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;

public class AudioInfo implements Parcelable {
    /**
     * Values stored in type: 0 is live radio, 1 a radio program, 2 a podcast. A freshly built
     * object reads as live because an int defaults to 0.
     */
    public static int TYPE_RADIO_PROGRAM = 1;
    public static int TYPE_PODCAST = 2;
    public static int TYPE_RADIO_LIVE = 0;
    /**
     * Log tag used by the constructors when they print toString.
     */
    private String TAG="AudioInfoTAG";
    private String originPlayUrl;
    private long curPosition;
    private int type;
    private String title;
    private String img;
    private String subTitle;
    private String channelId;
    private String origin;  //音频来源
    private String articleId;
    private String description;

    @Override
    public String toString() {
        // Leaves out description, so two logged items can look the same while differing in that
        // field.
        return "AudioInfo{" +
                "originPlayUrl='" + originPlayUrl + '\'' +
                ", curPosition=" + curPosition +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", channelId='" + channelId + '\'' +
                ", origin='" + origin + '\'' +
                ", articleId='" + articleId + '\'' +
                '}';
    }

    public AudioInfo(HenanBean henanBean, FMVodProgramBean.Programs programs) {
        // With a null channel every field keeps its default, leaving type 0 and all strings null.
        if (henanBean == null) return;
        title = henanBean.getName();
        // No program means live playback, which uses the first stream URL and the live caption;
        // otherwise the program's first play URL and its title are used. Either list must be
        // non-empty, since get(0) is called without a check.
        if (programs == null) {
            originPlayUrl = henanBean.getStreams().get(0);
            subTitle = henanBean.getLive();
            type = TYPE_RADIO_LIVE;
        } else {
            originPlayUrl = programs.getPlayUrl().get(0);
            subTitle = programs.getTitle();
            type = TYPE_RADIO_PROGRAM;
        }
        // The image path is appended to the Constant.CMSRES prefix as is, with no separator added.
        img = Constant.CMSRES + henanBean.getImage();
        // Stored as the decimal text of the int, so a cid of 12 becomes "12".
        channelId = Integer.toString(henanBean.getCid());
        articleId= henanBean.getArticle_id();
        LogUtils.i(TAG,toString());
    }

    /**
     * 新闻中播放的ts
     * @param ts 　url
     * @param newsItem　分享数据
     */
    public AudioInfo(String ts, NewsItem newsItem,int type) {
        // newsItem is read without a null check, so it must be non-null.
        this.type=type;
        originPlayUrl = ts;
        title = newsItem.getTitle();
        subTitle=newsItem.getChannelName();
        articleId=newsItem.getId();
        channelId=newsItem.getChannelId();
        img=newsItem.getCoverImg();
        LogUtils.i(TAG,toString());

    }

    /**
     * Only the URL is set; type stays 0 and every other string stays null.
     */
    public AudioInfo(String originPlayUrl) {
        this.originPlayUrl = originPlayUrl;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both places together.
     */
    protected AudioInfo(Parcel in) {
        originPlayUrl = in.readString();
        curPosition = in.readLong();
        type = in.readInt();
        title = in.readString();
        img = in.readString();
        subTitle = in.readString();
        channelId = in.readString();
        origin = in.readString();
        articleId=in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originPlayUrl);
        dest.writeLong(curPosition);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(subTitle);
        dest.writeString(channelId);
        dest.writeString(origin);
        dest.writeString(articleId);
        dest.writeString(description);
    }

    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel in) {
            return new AudioInfo(in);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOriginPlayUrl() {
        return originPlayUrl;
    }

    public void setOriginPlayUrl(String originPlayUrl) {
        this.originPlayUrl = originPlayUrl;
    }

    public long getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(long curPosition) {
        this.curPosition = curPosition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
