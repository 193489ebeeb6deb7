/*
 * Declares only ObjectInfo, the snapshot that a collected article is saved as.
 */
package com.brivovo.mammoth.model.mybeans;

/**
 * Holder of the collection (favourites) types.
 */
public class MyCollections {

    /**
     * What a collected article stores as its objectInfo JSON: the fields the collection list
     * shows and the ones needed to open the article again. The keys are NewsItem's, so the list
     * parses the JSON back into a NewsItem.
     */
    public static class ObjectInfo {

        /**
         * No getters are declared, so these fields are reached only when the object is serialized
         * to JSON.
         */
        private String id;
        private String title;
        private String articleType;
        private String articleShowStyle;
        private String articleOriginCode;
        private String publishDate;
        private int clickNum;
        private String linkTo;

        /**
         * Copies the article's values at collection time, so later changes to newsItem do not
         * reach this object; a null newsItem throws NullPointerException.
         */
        public ObjectInfo(NewsItem newsItem) {
            id = newsItem.getId();
            title = newsItem.getTitle();
            articleType = newsItem.getArticleType();
            articleShowStyle = newsItem.getArticleShowStyle();
            articleOriginCode = newsItem.getArticleOriginCode();
            publishDate = newsItem.getPublishDate();
            clickNum = newsItem.getClickNum();
            linkTo = newsItem.getLinkTo();
        }
    }
}
