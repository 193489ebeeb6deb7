/*
 * Lists episodes tagged with one tag inside a parent channel. Both extras are read from the intent
 * on every page request, and the tag also serves as the title, with a fixed fallback when it is
 * absent.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

/**
 * Episodes carrying one tag under the podcast book. Extras: "PodCastTagsActivity_Tags" (the tag
 * name) and "PodCastTagsActivity_BookId" (the parent channel id).
 */
public class PodCastTagsActivity extends PodCastArticleListActivity {

    @Override
    protected String getTitleText() {
        String tag = getIntent().getStringExtra("PodCastTagsActivity_Tags");
        return tag == null ? "标签" : tag;
    }

    @Override
    protected void getData(int page) {
        mBaseNetworkService.getArticleByTags(getIntent().getStringExtra("PodCastTagsActivity_Tags"), "moment",
                getIntent().getStringExtra("PodCastTagsActivity_BookId"), page, PAGESIZE).enqueue(pageCallback(page));
    }
}
