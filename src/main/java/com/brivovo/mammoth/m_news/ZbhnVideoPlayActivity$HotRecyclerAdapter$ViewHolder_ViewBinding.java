/*
 * Binds the three views of a HotRecyclerAdapter row by id into the holder's fields, and clears
 * them again on unbind. img and titletext must exist in the row layout, while statetext_top may be
 * absent and then stays null.
 */
package com.brivovo.mammoth.m_news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

public class ZbhnVideoPlayActivity$HotRecyclerAdapter$ViewHolder_ViewBinding<T extends ZbhnVideoPlayActivity.HotRecyclerAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ZbhnVideoPlayActivity$HotRecyclerAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
        // This is an optional lookup, so a row layout without this id leaves the field null
        // instead of throwing.
        target.statetext_top = Utils.findOptionalViewAsType(source, R.id.statetext_top, "field 'statetext_top'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img = null;
        target.titletext = null;
        target.statetext_top = null;

        this.target = null;
    }
}
