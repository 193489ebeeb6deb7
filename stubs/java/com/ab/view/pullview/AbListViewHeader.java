// Stand-in for AndBase (com.ab.view.pullview.AbListViewHeader): the header row of AbPullToRefreshView.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewHeader extends AbListViewRow {

    public static final int STATE_REFRESHING = STATE_BUSY;

    public AbListViewHeader(Context context) {
        super(context, "下拉刷新", "松开刷新", "正在刷新...");
    }

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        setProgressBarDrawable(drawable);
    }
}
