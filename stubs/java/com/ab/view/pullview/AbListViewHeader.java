// Stand-in for AndBase (com.ab.view.pullview.AbListViewHeader): the header row of AbPullToRefreshView,
// a progress bar and a state text, built in code.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final ProgressBar progressBar;
    private final TextView tipsText;
    private int state = -1;

    public AbListViewHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        tipsText = new TextView(context);
        tipsText.setPadding(size / 2, 0, 0, 0);
        addView(tipsText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        progressBar.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        tipsText.setText(newState == STATE_REFRESHING ? "正在刷新..." : newState == STATE_READY ? "松开刷新" : "下拉刷新");
    }

    public int getState() {
        return state;
    }
}
