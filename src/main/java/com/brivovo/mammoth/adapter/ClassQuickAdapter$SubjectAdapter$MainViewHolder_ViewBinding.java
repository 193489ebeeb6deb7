/*
 * Butter Knife binding for SubjectAdapter's MainViewHolder: the constructor fills the holder's
 * title and replay text views from the row, and unbind sets both to null and releases the holder.
 */
package com.brivovo.mammoth.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

public class ClassQuickAdapter$SubjectAdapter$MainViewHolder_ViewBinding<T extends ClassQuickAdapter.SubjectAdapter.MainViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ClassQuickAdapter$SubjectAdapter$MainViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Both views are required, so a missing id or a view of the wrong type throws while the
        // binding is constructed.
        target.nametext = Utils.findRequiredViewAsType(source, R.id.nametext, "field 'nametext'", TextView.class);
        target.replaytext = Utils.findRequiredViewAsType(source, R.id.replaytext, "field 'replaytext'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since the first call sets target to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.nametext = null;
        target.replaytext = null;

        this.target = null;
    }
}
