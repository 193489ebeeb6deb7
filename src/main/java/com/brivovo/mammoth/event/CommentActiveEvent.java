/*
 * Event naming an action on a comment, together with the comment record it concerns. It is
 * Parcelable, so it can be rebuilt from a Parcel through CREATOR.
 */
package com.brivovo.mammoth.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovo.mammoth.model.mybeans.CommentsNew;

/**
 * 评论
 */
public class CommentActiveEvent implements Parcelable {
    /**
     * These four codes are public static but not final, so any code can reassign them. PL is the
     * only final code.
     */
    public static int DELETE = 1;//删除自己评论
    public static int DELETE_HEADER = 11;//删除头部自己评论
    public static int DZ = 2;//点赞自己评论
    public static int DZ_HEADER = 21;//点赞头部自己评论

    public static final int PL = 3;//评论
    public int active;//1是删除 2是点赞
    public CommentsNew.ResultBean.RecordsBean recordsBean;

    public CommentActiveEvent(int active) {
        this.active = active;
    }

    /**
     * Reads the active code first and the record second. A Parcel given to this constructor has to
     * hold them in that order.
     */
    protected CommentActiveEvent(Parcel in) {
        active = in.readInt();
        recordsBean = in.readParcelable(CommentsNew.ResultBean.RecordsBean.class.getClassLoader());
    }

    /**
     * Android uses this factory to turn a Parcel back into an event, and to allocate arrays of
     * them.
     */
    public static final Creator<CommentActiveEvent> CREATOR = new Creator<CommentActiveEvent>() {
        @Override
        public CommentActiveEvent createFromParcel(Parcel in) {
            return new CommentActiveEvent(in);
        }

        @Override
        public CommentActiveEvent[] newArray(int size) {
            return new CommentActiveEvent[size];
        }
    };

    public CommentsNew.ResultBean.RecordsBean getRecordsBean() {
        return recordsBean;
    }

    public void setRecordsBean(CommentsNew.ResultBean.RecordsBean recordsBean) {
        this.recordsBean = recordsBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
