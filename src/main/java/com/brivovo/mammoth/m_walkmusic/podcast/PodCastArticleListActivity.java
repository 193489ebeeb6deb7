/*
 * Specialises the paged podcast list for episode rows. It supplies the episode adapter, whose row
 * click opens the player, and a Retrofit callback that numbers a page's rows and feeds them to the
 * base class's onPage or onPageFail. Subclasses still supply the title and getData.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovo.mammoth.adapter.PodcastChaProgramListAdapter;
import com.brivovo.mammoth.bean.ArticleBean;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.MyBaseCallback;

import java.util.ArrayList;

/**
 * A podcast list screen of episodes (NewsItem); tapping one opens it in PodCastPlayActivity.
 */
public abstract class PodCastArticleListActivity extends PodCastBaseListActivity<NewsItem> {

    @Override
    protected BaseQuickAdapter<NewsItem, ?> createAdapter() {
        final PodcastChaProgramListAdapter programAdapter = new PodcastChaProgramListAdapter(new ArrayList<NewsItem>());
        programAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Reads the adapter's current data, so the position matches the row shown after
                // refreshes and appends.
                NewsItem item = programAdapter.getData().get(position);
                if (item == null) return;
                Intent intent = new Intent(PodCastArticleListActivity.this, PodCastPlayActivity.class);
                intent.putExtra("EXTRA", item);
                startActivity(intent);
            }
        });
        return programAdapter;
    }

    /** A callback that hands an ArticleBean page to onPage, numbering the rows across pages. */
    protected MyBaseCallback<BaseEntity<ArticleBean>> pageCallback(final int page) {
        return new MyBaseCallback<BaseEntity<ArticleBean>>(this) {
            @Override
            public void onSuccess(BaseEntity<ArticleBean> response) {
                super.onSuccess(response);
                ArticleBean bean = response.getResult();
                if (bean == null || bean.getContent() == null) {
                    // An empty or missing result still counts as a successful page: on page 1 it
                    // empties the list, and loading ends because zero rows is below PAGESIZE.
                    onPage(page, new ArrayList<NewsItem>(), 0);
                    return;
                }
                for (int i = 0; i < bean.getContent().size(); i++) {
                    // Numbers are 1-based and continue across pages: with PAGESIZE 20, the first
                    // row of page 3 gets (3 - 1) * 20 + 0 + 1 = 41.
                    bean.getContent().get(i).setIndex((page - 1) * PAGESIZE + i + 1);
                }
                onPage(page, bean.getContent(), bean.getTotalPage());
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // Passing null makes onPageFail skip its toast.
                onPageFail(null);
            }
        };
    }
}
