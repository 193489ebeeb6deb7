/*
 * Binds ChaIntroduceFragment's text view and root layout by id, and fails if either view is
 * missing or has the wrong type. unbind clears both fields and the target, and calling it a second
 * time throws.
 */
package com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

public class ChaIntroduceFragment_ViewBinding<T extends ChaIntroduceFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ChaIntroduceFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.tvChaIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_cha_introduce, "field 'tvChaIntroduce'", TextView.class);
        target.relRoot = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'relRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null target shows that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvChaIntroduce = null;
        target.relRoot = null;

        this.target = null;
    }
}
