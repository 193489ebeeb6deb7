/*
 * Searches podcast episodes by typed text, reusing the parent list screen with a search bar shown.
 * The keyboard's search action or the search button calls search(), which stores the trimmed text
 * as keyword and requests page 1. getData then sends that keyword with the requested page to
 * getArticleSearch, so later pages keep the same term.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.mammoth.R;

/**
 * Podcast search: episodes whose keywords match the typed text (/sht/channel/search).
 */
public class PodCastSearchActivity extends PodCastArticleListActivity {

    private EditText editSearch;
    private String keyword;

    @Override
    protected String getTitleText() {
        return "搜索";
    }

    @Override
    protected boolean loadOnStart() {
        // Nothing is fetched until the user has entered a keyword.
        return false;
    }

    @Override
    protected void initView() {
        findViewById(R.id.lin_podcast_list_search).setVisibility(View.VISIBLE);
        editSearch = (EditText) findViewById(R.id.edit_podcast_list_search);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_podcast_list_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String text = editSearch.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入搜索内容");
            return;
        }
        keyword = text;
        swipeRefreshLayout.setRefreshing(true);
        getData(1);
    }

    @Override
    protected void getData(int page) {
        // A refresh or page request made before any search has no keyword, so the spinner is
        // stopped and no request is sent.
        if (TextUtils.isEmpty(keyword)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        mBaseNetworkService.getArticleSearch("moment", keyword, page, PAGESIZE).enqueue(pageCallback(page));
    }
}
