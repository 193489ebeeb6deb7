/*
 * Nests one comment (Listbean) with its text and author, and that author (UserBean) with a
 * nickname and an icon; every value is read through getters.
 */
package com.brivovo.mammoth.model;

/**
 * Comment list; MyCommentlistviewAdapter shows the Listbean items.
 */
public class CommentBeen {

    /**
     * One comment.
     */
    public static class Listbean {

        /**
         * Null unless the reply fills it, so check it before reading the nickname or icon.
         */
        private UserBean user;
        private String content;

        public UserBean getUser() {
            return user;
        }

        public String getContent() {
            return content;
        }

        /**
         * The author of the comment.
         */
        public static class UserBean {

            private String nickname;
            private String icon;

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
