/*
 * Wraps one page of comments in the Result shape; ResultBean carries the current page, the page
 * count, the total and the records. Each RecordsBean is one comment with its author, text, time,
 * like state, reply count and a short preview of replies as SubCommentBean. Records compare equal
 * by commentId alone, so lists and sets can find or drop the same comment across pages. A reply
 * loaded as a full record becomes a preview through the SubCommentBean constructor.
 */
package com.brivovo.mammoth.model.mybeans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One page of comments (or of the replies to one comment).
 */
public class CommentsNew extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int current;
        private int pages;
        private int total;
        private List<RecordsBean> records;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One comment. It travels between screens as a Serializable intent extra.
         */
        public static class RecordsBean implements Serializable {

            private String commentId;
            private String baseCommentId;
            private String commentUserId;
            private String comment;
            private String nickName;
            private String icon;
            private String createTime;
            private int likesNum;
            private boolean likesFlag;
            private int replyNum;
            /**
             * Preview of the first replies.
             */
            private ArrayList<SubCommentBean> subComment;

            public String getCommentId() {
                return commentId;
            }

            @Override
            public boolean equals(Object o) {
                // Only commentId counts here: two records with the same id but different like
                // counts are equal, so contains and remove match on the id. Two records whose ids
                // are both null are also equal, since Objects.equals treats null and null as
                // equal.
                return o instanceof RecordsBean && Objects.equals(commentId, ((RecordsBean) o).commentId);
            }

            @Override
            public int hashCode() {
                // Must agree with equals, so it hashes commentId alone; Objects.hashCode gives 0
                // for a null id.
                return Objects.hashCode(commentId);
            }

            /**
             * Set locally; a SubCommentBean built from this record afterwards copies the value
             * given here.
             */
            public void setBaseCommentId(String baseCommentId) {
                this.baseCommentId = baseCommentId;
            }

            public String getComment() {
                return comment;
            }

            public String getNickName() {
                return nickName;
            }

            public String getIcon() {
                return icon;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getLikesNum() {
                return likesNum;
            }

            /**
             * Lets a like be counted locally, for example from 4 to 5, without fetching again;
             * likesFlag has its own setter and is changed separately.
             */
            public void setLikesNum(int likesNum) {
                this.likesNum = likesNum;
            }

            public boolean isLikesFlag() {
                return likesFlag;
            }

            public void setLikesFlag(boolean likesFlag) {
                this.likesFlag = likesFlag;
            }

            public int getReplyNum() {
                return replyNum;
            }

            /**
             * Lets the count be raised locally after a reply is added, for example from 2 to 3.
             */
            public void setReplyNum(int replyNum) {
                this.replyNum = replyNum;
            }

            public ArrayList<SubCommentBean> getSubComment() {
                return subComment;
            }

            /**
             * Replaces the whole preview list; passing null leaves the record with no previews to
             * show.
             */
            public void setSubComment(ArrayList<SubCommentBean> subComment) {
                this.subComment = subComment;
            }

            /**
             * A reply as shown under its parent comment.
             */
            public static class SubCommentBean implements Serializable {

                private String baseCommentId;
                private String commentUserId;
                private String comment;
                private String nickname;

                /**
                 * Builds the preview of a reply loaded as a full record.
                 */
                public SubCommentBean(RecordsBean record) {
                    // Copies the four fields straight from the record, so a null record throws
                    // NullPointerException here. The record's nickName feeds this class's
                    // nickname, and strings are immutable, so later changes to the record do not
                    // reach the copy.
                    this.baseCommentId = record.baseCommentId;
                    this.commentUserId = record.commentUserId;
                    this.comment = record.comment;
                    this.nickname = record.nickName;
                }

                public String getBaseCommentId() {
                    return baseCommentId;
                }

                public String getCommentUserId() {
                    return commentUserId;
                }

                public String getComment() {
                    return comment;
                }

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
