/*
 * Lists the episodes of one channel passed in the intent, page by page. The title is the channel's
 * name, with a fixed fallback when the channel or its name is missing.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

import com.brivovo.mammoth.bean.ChannelsBean;

/**
 * All episodes of the selection channel ("PodCastSelectionActivity_selectionChannel", a
 * ChannelsBean) shown as "精选" on the podcast home.
 */
public class PodCastSelectionActivity extends PodCastArticleListActivity {

    private ChannelsBean channel() {
        return (ChannelsBean) getIntent().getSerializableExtra("PodCastSelectionActivity_selectionChannel");
    }

    @Override
    protected String getTitleText() {
        ChannelsBean channel = channel();
        return channel == null || channel.getChannelName() == null ? "精选" : channel.getChannelName();
    }

    @Override
    protected void getData(int page) {
        ChannelsBean channel = channel();
        // Without the channel extra there is no id to query, so the page is reported as failed
        // instead of requested.
        if (channel == null) {
            onPageFail("未获取到栏目信息");
            return;
        }
        mBaseNetworkService.getArticles("moment", channel.getChannelId(), page, PAGESIZE).enqueue(pageCallback(page));
    }
}
