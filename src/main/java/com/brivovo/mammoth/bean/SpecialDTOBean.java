/*
 * Holds the tabs of a special topic in list order, each ListBean pairing a tag with its articles.
 * Only the article list has a setter, so a tab's tag never changes after parsing.
 */
package com.brivovo.mammoth.bean;

import com.brivovo.mammoth.model.mybeans.NewsItem;
import java.util.List;

/**
 * Special-topic data inside the article detail (ArticleDetail.ResultBean.specialDTO).
 */
public class SpecialDTOBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One tab of a special topic: its tag and the articles under it. TabsNewsAdapter replaces
     * the list when it loads more articles for the tag.
     */
    public static class ListBean {

        private String tag;
        private List<NewsItem> articleDTOList;

        public String getTag() {
            return tag;
        }

        public List<NewsItem> getArticleDTOList() {
            return articleDTOList;
        }

        /**
         * Swaps the whole list reference instead of appending, so the caller passes the complete
         * list it wants shown; the tag is untouched.
         */
        public void setArticleDTOList(List<NewsItem> articleDTOList) {
            this.articleDTOList = articleDTOList;
        }
    }
}
