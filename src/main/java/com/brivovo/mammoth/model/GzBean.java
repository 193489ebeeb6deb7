/*
 * Nests one fan (ListBean) with an id, a nickname, an icon and the mutual-follow flag; the outer
 * classes declare no fields of their own.
 */
package com.brivovo.mammoth.model;

/**
 * Fan list; FsListviewAdapeter shows the ResultBean.ListBean items.
 */
public class GzBean {

    public static class ResultBean {

        /**
         * One fan; mutualConcern is set once the user follows back.
         */
        public static class ListBean {

            private String id;
            private String nickname;
            private String icon;
            /**
             * The only field with a setter. This lets a list item be flipped to followed-back in
             * place, for example from false to true, without reloading the list.
             */
            private boolean mutualConcern;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }

            public boolean isMutualConcern() {
                return mutualConcern;
            }

            public void setMutualConcern(boolean mutualConcern) {
                this.mutualConcern = mutualConcern;
            }
        }
    }
}
