// Stand-in for AndBase (com.ab.view.pullview.AbListViewFooter): the footer row of AbPullToRefreshView.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewFooter extends AbListViewRow {

    public static final int STATE_LOADING = STATE_BUSY;

    public AbListViewFooter(Context context) {
        super(context, "上拉加载更多", "松开加载更多", "正在加载...");
    }

    public void setFooterProgressBarDrawable(Drawable drawable) {
        setProgressBarDrawable(drawable);
    }
}
