/*
 * Butter Knife binding for MoreChannerAdapter's MainViewHolder. The constructor finds five
 * required child views in the row and assigns them to the holder's fields, and unbind sets them
 * all back to null and releases the holder. The holder's constructor runs this binding before
 * bindData reads the fields, and unbind may run only once.
 */
package com.brivovo.mammoth.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

public class ClassQuickAdapter$MoreChannerAdapter$MainViewHolder_ViewBinding<T extends ClassQuickAdapter.MoreChannerAdapter.MainViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ClassQuickAdapter$MoreChannerAdapter$MainViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws during binding if an id is missing or its view has another
        // type, so a layout mismatch shows up here rather than as a null field later.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.nametext = Utils.findRequiredViewAsType(source, R.id.nametext, "field 'nametext'", TextView.class);
        target.nametext2 = Utils.findRequiredViewAsType(source, R.id.nametext2, "field 'nametext2'", TextView.class);
        // The holder field playnum is filled from the view with id playnumtext; here the field
        // name and the id differ.
        target.playnum = Utils.findRequiredViewAsType(source, R.id.playnumtext, "field 'playnum'", TextView.class);
        target.authortext = Utils.findRequiredViewAsType(source, R.id.authortext, "field 'authortext'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.img = null;
        target.nametext = null;
        target.nametext2 = null;
        target.playnum = null;
        target.authortext = null;

        // Clearing the reference releases the holder, and it is also what makes any later unbind
        // fail.
        this.target = null;
    }
}
