/*
 * Keeps the last search string for subclasses; clear and loadMore do nothing here.
 */
package com.brivovo.mammoth.m_news.search;

import android.support.v4.app.Fragment;

public class SearchResultFrag extends Fragment {
	protected String lastSearchStr;
    protected int type = 0;

    public void searchNewStr(String str) {
		lastSearchStr = str;
	}

    public void clear() {

    }

    public void loadMore() {

    }

}
