/*
 * Tracks one picked local image or video through upload: result turns a Matisse picker result
 * Intent into beans with local path, video flag, file size and, for videos, duration. Later steps
 * fill onlinePath, isUploaded, compression state and thumbUrl through setters. The bean moves
 * between components as a Parcelable whose constructor reads the nine fields in the order
 * writeToParcel writes them.
 */
package com.brivovo.mammoth.bean;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivovo.mammoth.util.MediaFile;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpLoadImgBean implements Parcelable {
    private String onlinePath;
    private String localPath;
    private boolean isUploaded;
    private boolean isVideo;
    private long duration;
    private long size;
    private boolean isCompressed;
    private String compressPath;
    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Returns an empty list when the Intent yields no paths, otherwise one bean per path in the
     * picker's order.
     */
    public static List<UpLoadImgBean> result(Intent data) {
        List<UpLoadImgBean> imgBeans = new ArrayList<>();
        //选择结果的本地路径
        List<String> mSelected = Matisse.obtainPathResult(data);
        if (mSelected != null) {
            for (String pic : mSelected) {
                UpLoadImgBean imgBean = new UpLoadImgBean();
                imgBean.setLocalPath(pic);
                // The video check goes by MediaFile.isVideoFileType on the path string alone; only
                // beans marked as video get a duration.
                imgBean.setVideo(MediaFile.isVideoFileType(pic));

                File file = new File(pic);
                // File.length gives the byte count, or 0 when the file is missing or cannot be
                // read, so a size of 0 doesn't prove an empty file.
                imgBean.setSize(file.length());

                //视频的则获取时长
                if (imgBean.isVideo) {
                    // prepare() runs synchronously on the calling thread for each video, and the
                    // player is released once it is no longer needed.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    // Inside the try, duration comes from MediaPlayer.getDuration in milliseconds,
                    // e.g. 15000 for a 15-second clip.
                    try {
                        mediaPlayer.setDataSource(pic);
                        mediaPlayer.prepare();// 准备
                        //获取视频时长
                        imgBean.setDuration(mediaPlayer.getDuration());
                    } catch (IOException e) {
                        // A path the player can't open or prepare leaves the duration at 0 instead
                        // of failing the whole selection.
                        imgBean.setDuration(0);
                    } finally {
                        mediaPlayer.release();
                    }
                }
                imgBeans.add(imgBean);
            }
        }
        return imgBeans;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    /**
     * Leaves paths null, flags false and numbers 0; result and the setters fill in the rest.
     */
    public UpLoadImgBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, 1 for true and 0 for false, and the reading side
        // treats any nonzero byte as true.
        dest.writeString(this.onlinePath);
        dest.writeString(this.localPath);
        dest.writeByte(this.isUploaded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        // duration and size are longs in both directions; reading either with readInt would
        // misalign every later field.
        dest.writeLong(this.duration);
        dest.writeLong(this.size);
        dest.writeByte(this.isCompressed ? (byte) 1 : (byte) 0);
        dest.writeString(this.compressPath);
        dest.writeString(this.thumbUrl);
    }

    /**
     * Must read in the same order as writeToParcel: two strings, two flag bytes, two longs, a flag
     * byte, then two strings.
     */
    protected UpLoadImgBean(Parcel in) {
        this.onlinePath = in.readString();
        this.localPath = in.readString();
        this.isUploaded = in.readByte() != 0;
        this.isVideo = in.readByte() != 0;
        this.duration = in.readLong();
        this.size = in.readLong();
        this.isCompressed = in.readByte() != 0;
        this.compressPath = in.readString();
        this.thumbUrl = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild beans; newArray hands back an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<UpLoadImgBean> CREATOR = new Parcelable.Creator<UpLoadImgBean>() {
        @Override
        public UpLoadImgBean createFromParcel(Parcel source) {
            return new UpLoadImgBean(source);
        }

        @Override
        public UpLoadImgBean[] newArray(int size) {
            return new UpLoadImgBean[size];
        }
    };
}
