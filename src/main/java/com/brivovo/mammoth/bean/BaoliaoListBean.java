/*
 * One page of disclosures as parsed by Gson: the items and the page count.
 */
package com.brivovo.mammoth.bean;

import java.util.List;

/**
 * One page of disclosures (ny_news/breakingNews/queryBreakingNews). Also the result of
 * MyBaoLiaoBean and cached as JSON by DisclosurePaikeFragment.
 */
public class BaoliaoListBean {

    /**
     * Null when the reply omits the key.
     */
    private List<DisclosureBean> content;
    private int totalPage;

    public List<DisclosureBean> getContent() {
        return content;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
