/*
 * Holds one followed source, with its title, source and description, plus its latest articles.
 * Each ArticlesBean carries a list of media entries, and ImagesBean gives each entry's category
 * and path. Readers filter the entries by category before building any picture url.
 */
package com.brivovo.mammoth.model;

import java.util.List;

/**
 * A followed source with its latest articles (GuanzuAdapter02).
 */
public class YiGuanZhuBean {

    private String title;
    private String src;
    private String desc;
    private List<ArticlesBean> articles;

    public String getTitle() {
        return title;
    }

    public String getSrc() {
        return src;
    }

    public String getDesc() {
        return desc;
    }

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    /**
     * One article of a followed source.
     */
    public static class ArticlesBean {

        /**
         * GuanzuAdapter02 removes the entries that are not pictures.
         */
        private List<ImagesBean> images;

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {

            /**
             * "IMG" for a picture.
             */
            private String category;
            /**
             * A path under the media host.
             */
            private String url;

            /**
             * Compare with "IMG".equals(getCategory()) so that a null category counts as not a
             * picture instead of throwing.
             */
            public String getCategory() {
                return category;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
