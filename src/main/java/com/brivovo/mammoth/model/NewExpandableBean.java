/*
 * Nests a two-level comment thread: ListBean pairs a top comment with its list of replies, and
 * CommentBean is the shape of both, with creator, content, icon and creation time. Because
 * comments and replies share one type, a single view binder can render either.
 */
package com.brivovo.mammoth.model;

import java.util.List;

/**
 * Comments with replies; the comment adapters show the ResultBean.ListBean items.
 */
public class NewExpandableBean {

    public static class ResultBean {

        /**
         * A comment with its replies.
         */
        public static class ListBean {

            private CommentBean comment;
            /**
             * Null or empty when the comment has no replies, so check it before expanding.
             */
            private List<CommentBean> commentChildList;

            public CommentBean getComment() {
                return comment;
            }

            public List<CommentBean> getCommentChildList() {
                return commentChildList;
            }

            /**
             * One comment or reply.
             */
            public static class CommentBean {

                private String creater;
                /**
                 * Text, or a picture url starting with "http://".
                 */
                private String content;
                private String icon;
                /**
                 * Unix time in milliseconds.
                 */
                private long create_time;

                public String getCreater() {
                    return creater;
                }

                public String getContent() {
                    return content;
                }

                public String getIcon() {
                    return icon;
                }

                /**
                 * Already in milliseconds, so pass it to new java.util.Date(...) without
                 * multiplying by 1000, unlike the second-based times elsewhere.
                 */
                public long getCreate_time() {
                    return create_time;
                }
            }
        }
    }
}
