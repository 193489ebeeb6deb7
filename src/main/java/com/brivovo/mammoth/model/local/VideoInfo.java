/*
 * Holds a video path and a playback position, and writes them to a Parcel so they can travel
 * between screens. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order: the string first, then the long.
 */
package com.brivovo.mammoth.model.local;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video being played and the position reached, handed between the player screens and the
 * floating window as the Parcelable extra "EXTRA_1".
 */
public class VideoInfo implements Parcelable {

    private String originPath;
    /**
     * Playback position in milliseconds.
     */
    private long curPosition;

    public VideoInfo(String originPath, long curPosition) {
        this.originPath = originPath;
        this.curPosition = curPosition;
    }

    /**
     * Reads in the same order writeToParcel writes. Adding or swapping a field on only one side
     * misreads every value after it.
     */
    protected VideoInfo(Parcel in) {
        originPath = in.readString();
        curPosition = in.readLong();
    }

    public String getOriginPath() {
        return originPath;
    }

    public long getCurPosition() {
        return curPosition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originPath);
        dest.writeLong(curPosition);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
