/*
 * Nests one comment (ListBean) with its creator, icon and content, read through getters; the outer
 * classes declare no fields.
 */
package com.brivovo.mammoth.model;

/**
 * Comment list; NewworkListviewAdapter shows the ResultBean.ListBean items.
 */
public class NewCommentBean {

    public static class ResultBean {

        /**
         * One comment.
         */
        public static class ListBean {

            private String creater;
            private String icon;
            /**
             * Text, or a picture url starting with "http://".
             */
            private String content;

            public String getCreater() {
                return creater;
            }

            public String getIcon() {
                return icon;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
