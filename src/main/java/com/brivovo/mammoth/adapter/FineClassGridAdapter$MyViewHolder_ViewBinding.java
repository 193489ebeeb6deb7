/*
 * Binds the four views of a FineClassGridAdapter.MyViewHolder from an inflated row and clears them
 * again. The constructor resolves each field by resource id through ButterKnife's Utils. unbind
 * releases the references, and one instance serves one holder.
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

public class FineClassGridAdapter$MyViewHolder_ViewBinding<T extends FineClassGridAdapter.MyViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public FineClassGridAdapter$MyViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source lacks the id or the view has another type, so
        // the row layout must contain all four ids.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.nametext = Utils.findRequiredViewAsType(source, R.id.nametext, "field 'nametext'", TextView.class);
        target.playnum = Utils.findRequiredViewAsType(source, R.id.playnumtext, "field 'playnum'", TextView.class);
        target.authortext = Utils.findRequiredViewAsType(source, R.id.authortext, "field 'authortext'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        target.img = null;
        target.nametext = null;
        target.playnum = null;
        target.authortext = null;

        this.target = null;
    }
}
