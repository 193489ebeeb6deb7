/*
 * Binds ChaCommentFragment's five view fields to views found by id in the inflated layout. The
 * constructor looks up each view with findRequiredViewAsType, which throws if a view is missing or
 * has the wrong type. unbind later clears the fields again.
 */
package com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

public class ChaCommentFragment_ViewBinding<T extends ChaCommentFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ChaCommentFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recyclerView'", RecyclerView.class);
        target.editPodcastPlayMessage = Utils.findRequiredViewAsType(source, R.id.edit_podcast_play_message, "field 'editPodcastPlayMessage'", EditText.class);
        target.tv_message_num = Utils.findRequiredViewAsType(source, R.id.tv_podcast_play_message_num, "field 'tv_message_num'", TextView.class);
        target.linPodcastPlayMessage = Utils.findRequiredViewAsType(source, R.id.lin_podcast_play_message, "field 'linPodcastPlayMessage'", LinearLayout.class);
        target.root_view = Utils.findRequiredViewAsType(source,R.id.root_view,"field 'root_view'",LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws because the target was cleared by the first. ChaFragment calls it
        // once, in onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.editPodcastPlayMessage = null;
        target.tv_message_num = null;
        target.linPodcastPlayMessage = null;
        target.root_view = null;

        // Dropping the reference makes any later unbind call fail instead of clearing the fields
        // again.
        this.target = null;
    }
}
