/*
 * Parses the followable news origins inside the shared envelope; each ResultBean is Parcelable so
 * it can be passed between screens. The Parcel constructor reads four strings and a byte in the
 * order writeToParcel writes them, and the byte holds followFlag. Setters let a bean be built by
 * hand or changed in place.
 */
package com.brivovo.mammoth.model.mybeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A list of news origins (sources a user can follow). For an origin, dictDetailName is the name,
 * dictDetailRemark the logo URL and dictDetailValue the description.
 */
public class Origins extends Result {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One origin; passed to the origin page as a Parcelable extra.
     */
    public static class ResultBean implements Parcelable {

        private String dictId;
        private String dictDetailName;
        private String dictDetailRemark;
        private String dictDetailValue;
        private boolean followFlag;

        /**
         * Leaves every string null and followFlag false until the setters run.
         */
        public ResultBean() {
        }

        /**
         * Adding a field to this constructor or to writeToParcel alone shifts every later value
         * into its neighbour's field.
         */
        protected ResultBean(Parcel in) {
            dictId = in.readString();
            dictDetailName = in.readString();
            dictDetailRemark = in.readString();
            dictDetailValue = in.readString();
            // Any non-zero byte reads as true, and writeToParcel writes only 1 or 0.
            followFlag = in.readByte() != 0;
        }

        /**
         * Looked up by name when the bean is unparcelled, for example when the receiving screen
         * reads its Intent extra.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        /**
         * dictId has no getter, so it can be set and parcelled but not read back through this
         * class.
         */
        public void setDictId(String dictId) {
            this.dictId = dictId;
        }

        public String getDictDetailName() {
            return dictDetailName;
        }

        public void setDictDetailName(String dictDetailName) {
            this.dictDetailName = dictDetailName;
        }

        public String getDictDetailRemark() {
            return dictDetailRemark;
        }

        public void setDictDetailRemark(String dictDetailRemark) {
            this.dictDetailRemark = dictDetailRemark;
        }

        public String getDictDetailValue() {
            return dictDetailValue;
        }

        public void setDictDetailValue(String dictDetailValue) {
            this.dictDetailValue = dictDetailValue;
        }

        public boolean isFollowFlag() {
            return followFlag;
        }

        public void setFollowFlag(boolean followFlag) {
            this.followFlag = followFlag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the one the Parcel constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dictId);
            dest.writeString(dictDetailName);
            dest.writeString(dictDetailRemark);
            dest.writeString(dictDetailValue);
            dest.writeByte((byte) (followFlag ? 1 : 0));
        }
    }
}
