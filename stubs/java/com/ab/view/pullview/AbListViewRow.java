// Stand-in for AndBase (com.ab.view.pullview): what the header and footer rows of AbPullToRefreshView share,
// a progress bar and a state text, built in code.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class AbListViewRow extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    /** Refreshing (header) or loading (footer): the spinner turns. */
    static final int STATE_BUSY = 2;

    private final ProgressBar progressBar;
    private final TextView tipsText;
    private final String[] texts;
    private int state = -1;

    /** texts: what the row says in the normal, ready and busy states. */
    AbListViewRow(Context context, String... texts) {
        super(context);
        this.texts = texts;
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

    void setProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        progressBar.setVisibility(newState == STATE_BUSY ? View.VISIBLE : View.GONE);
        tipsText.setText(texts[newState]);
    }

    public int getState() {
        return state;
    }
}
