/*
 * Holds one interaction post as strings only: content, icon, image, time, comment count, nick name
 * and name, all read through getters.
 */
package com.brivovo.mammoth.model;

/**
 * Interaction posts; HudongListviewAdapter shows the ResultBean items.
 */
public class HuDongBean {

    /**
     * One post of the interaction list.
     */
    public static class ResultBean {

        private String content;
        private String ico;
        private String image;
        private String time;
        /**
         * A string, not a number, so parse it before any arithmetic; for example, "12" must become
         * 12 before adding one.
         */
        private String commentNum;
        private String nickName;
        private String name;

        public String getContent() {
            return content;
        }

        public String getIco() {
            return ico;
        }

        public String getImage() {
            return image;
        }

        public String getTime() {
            return time;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getNickName() {
            return nickName;
        }

        public String getName() {
            return name;
        }
    }
}
