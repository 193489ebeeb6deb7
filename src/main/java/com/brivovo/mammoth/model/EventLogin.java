/*
 * Wraps a single string so it can travel inside an Android Parcel; writeToParcel writes that
 * string, and the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.brivovo.mammoth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventLogin implements Parcelable{
    private String isLogind;

    public EventLogin(String isLogind){
        this.isLogind = isLogind;
    }

    protected EventLogin(Parcel in) {
        isLogind = in.readString();
    }

    public String getIsLogind() {
        return isLogind;
    }

    public void setIsLogind(String isLogind) {
        this.isLogind = isLogind;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isLogind);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays when unparceling;
     * a null string survives the round trip as null.
     */
    public static final Creator<EventLogin> CREATOR = new Creator<EventLogin>() {
        @Override
        public EventLogin createFromParcel(Parcel in) {
            return new EventLogin(in);
        }

        @Override
        public EventLogin[] newArray(int size) {
            return new EventLogin[size];
        }
    };
}
