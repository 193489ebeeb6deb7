/*
 * Value holder for a picked picture. It is flattened to a Parcel as a long and then a string, and
 * CREATOR rebuilds it by reading in that same order.
 */
package com.bramerel.choosephotos.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture chosen for upload: its MediaStore id (0 for a photo just taken with the camera)
 * and its file path. Parcelable, so lists of them travel in intents.
 */
public class Item implements Parcelable {

    /**
     * PhotoAlbumActivity matches selections on this id alone, so two Items with the same id count
     * as one picture there.
     */
    private long photoID;
    private String photoPath;

    public Item() {
    }

    public Item(long photoID, String photoPath) {
        this.photoID = photoID;
        this.photoPath = photoPath;
    }

    public long getPhotoID() {
        return photoID;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public String toString() {
        return "Item{photoID=" + photoID + ", photoPath=" + photoPath + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(photoID);
        dest.writeString(photoPath);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            // Reads must follow the order in writeToParcel, long first and then string; swapping
            // them would misread the parcel.
            return new Item(source.readLong(), source.readString());
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
