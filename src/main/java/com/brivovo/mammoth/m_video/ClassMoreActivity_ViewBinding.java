/*
 * Binds the two views that ClassMoreActivity marks with BindView, looking each up by id in the
 * source view and storing it in the target's fields; unbind clears both fields and then the target
 * reference.
 */
package com.brivovo.mammoth.m_video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

public class ClassMoreActivity_ViewBinding<T extends ClassMoreActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public ClassMoreActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        // findRequiredViewAsType raises an error naming the field if the id is missing from the
        // layout or its view has another type.
        target.tvPodSelectionNull = Utils.findRequiredViewAsType(source,
                R.id.tv_pod_selection_null,
                "field 'tvPodSelectionNull'",
                TextView.class);
        target.rcyPodSelection = Utils.findRequiredViewAsType(source,
                R.id.rcy_pod_selection,
                "field 'rcyPodSelection'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPodSelectionNull = null;
        target.rcyPodSelection = null;

        this.target = null;
    }
}
