package com.brivovo.mammoth.model.mybeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of reported questions (breaking news sent in by users) and the replies to them.
 */
public class WzCommunication extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int totalPage;
        private List<ContentBean> content;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * One question; passed to the detail screen as a Parcelable extra. fileUrl is a
         * comma-separated list of image URLs; refuseReasons holds the reply text. replyName is not
         * sent by the server: the list screen sets it before opening the detail.
         */
        public static class ContentBean implements Parcelable {

            private String id;
            private String breakingPeople;
            private String breakingDescribe;
            private String breakingTime;
            private String fileUrl;
            private String refuseReasons;
            private String updateTime;
            private String replyName;

            protected ContentBean(Parcel in) {
                id = in.readString();
                breakingPeople = in.readString();
                breakingDescribe = in.readString();
                breakingTime = in.readString();
                fileUrl = in.readString();
                refuseReasons = in.readString();
                updateTime = in.readString();
                replyName = in.readString();
            }

            public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
                @Override
                public ContentBean createFromParcel(Parcel in) {
                    return new ContentBean(in);
                }

                @Override
                public ContentBean[] newArray(int size) {
                    return new ContentBean[size];
                }
            };

            public String getId() {
                return id;
            }

            public String getBreakingPeople() {
                return breakingPeople;
            }

            public String getBreakingDescribe() {
                return breakingDescribe;
            }

            public String getBreakingTime() {
                return breakingTime;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public String getRefuseReasons() {
                return refuseReasons;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getReplyName() {
                return replyName;
            }

            public void setReplyName(String replyName) {
                this.replyName = replyName;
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
                dest.writeString(id);
                dest.writeString(breakingPeople);
                dest.writeString(breakingDescribe);
                dest.writeString(breakingTime);
                dest.writeString(fileUrl);
                dest.writeString(refuseReasons);
                dest.writeString(updateTime);
                dest.writeString(replyName);
            }
        }
    }

    /**
     * Response for a single question.
     */
    public static class CommunicationDetail extends Result {

        private ResultBean.ContentBean result;

        public ResultBean.ContentBean getResult() {
            return result;
        }
    }
}
