/*
 * Gson model of the podcast home reply, nested three levels: the reply holds data, data holds the
 * images and list arrays, and each array element is a small bean. Every field is read-only and
 * stays null when the JSON lacks it, so data and both lists need a null check before use.
 */
package com.brivovo.mammoth.bean;

import java.util.List;

/**
 * Reply of the podcast home page read by PodcastFragment: carousel images and the category
 * grid.
 */
public class PadcastBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The data object of the reply: images feeds the carousel and list the category grid, in the
     * order the server sends them.
     */
    public static class DataBean {

        private List<ImagesBean> images;
        private List<ListBean> list;

        public List<ImagesBean> getImages() {
            return images;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One carousel picture.
         */
        public static class ImagesBean {

            private String image;
            private String title;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * One podcast category; PodcastFragment passes it to PodcastActivity as JSON.
         */
        public static class ListBean {

            /**
             * All ids are kept as text exactly as received. Nothing in this class parses or checks
             * them.
             */
            private String catid;
            private String itemid;
            private String catname;
            private String picurl;

            public String getCatid() {
                return catid;
            }

            public String getItemid() {
                return itemid;
            }

            public String getCatname() {
                return catname;
            }

            public String getPicurl() {
                return picurl;
            }
        }
    }
}
