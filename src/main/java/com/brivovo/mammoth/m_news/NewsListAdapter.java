/*
 * Abstract BaseAdapter subtype that adds no members of its own.
 */
package com.brivovo.mammoth.m_news;

import android.widget.BaseAdapter;

public abstract class NewsListAdapter extends BaseAdapter {
}
