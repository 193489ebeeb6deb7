/*
 * Connects PodCastPlayActivity's view fields to the views of its layout and sends eleven clickable
 * views to the activity's single onViewClicked handler, which tells them apart by the clicked
 * view. The one-argument constructor binds against the activity's window decor view; the
 * two-argument one does the work and keeps each clickable view in its own field so unbind can
 * detach its listener later. unbind nulls every target field and listener and may run only once
 * per binding.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

/**
 * Binds the views of PodCastPlayActivity (its @BindView fields) and routes the clicks of its
 * @OnClick ids to onViewClicked; unbind clears them again. Written by hand in ButterKnife 8.5's
 * generated style because the tree ships no binding for this class.
 */
public class PodCastPlayActivity_ViewBinding<T extends PodCastPlayActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; a second unbind finds it null and throws.
     */
    protected T target;

    /**
     * Each view field below holds one clickable view only so that unbind can remove its listener
     * after the target's fields have been cleared.
     */
    private View viewImgPodcastPlayBack;

    private View viewImgPodcastPlayPlay;

    private View viewImgPodcastPlayLast;

    private View viewImgPodcastPlayNext;

    private View viewImgPodcastPlayMore;

    private View viewTvPodcastPlayChannelSubscribe;

    private View viewImgPodcastPlaySpeed;

    private View viewTvPodcastPlayList;

    private View viewTvPodcastPlayChannelMore;

    private View viewTvPodcastPlaySpeed;

    private View viewTvPodcastPlayTiming;

    @UiThread
    public PodCastPlayActivity_ViewBinding(T target) {
        // The decor view is the window's root, so every lookup searches the whole content view;
        // the activity's layout must already be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PodCastPlayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found, cast into the target field, stored,
        // and given a click listener.
        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // description string names the field in that error.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
        // The description names both the field and the method because this view fills a field and
        // also drives the click handler.
        view = Utils.findRequiredView(source, R.id.img_podcast_play_back, "field 'imgPodcastPlayBack' and method 'onViewClicked'");
        target.imgPodcastPlayBack = Utils.castView(view, R.id.img_podcast_play_back, "field 'imgPodcastPlayBack'", ImageView.class);
        viewImgPodcastPlayBack = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has run its re-enable step, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view; onViewClicked tells the buttons apart by it.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_podcast_play_play, "field 'imgPodcastPlayPlay' and method 'onViewClicked'");
        target.imgPodcastPlayPlay = Utils.castView(view, R.id.img_podcast_play_play, "field 'imgPodcastPlayPlay'", ImageView.class);
        viewImgPodcastPlayPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are bound with findRequiredViewAsType alone and need no
        // stored reference for unbind.
        target.seekPodcastPlayTitleProgress = Utils.findRequiredViewAsType(source, R.id.seek_podcast_play_title_progress, "field 'seekPodcastPlayTitleProgress'", SeekBar.class);
        target.tvPodcastPlayTitle = Utils.findRequiredViewAsType(source, R.id.tv_podcast_play_title, "field 'tvPodcastPlayTitle'", TextView.class);
        target.tvPodcastPlayTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_podcast_play_time_left, "field 'tvPodcastPlayTimeLeft'", TextView.class);
        target.tvPodcastPlayTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_podcast_play_time_end, "field 'tvPodcastPlayTimeEnd'", TextView.class);
        // The speed text and the speed image are separate ids, and both route to the same
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_podcast_play_speed, "field 'tvPodcastPlaySpeed' and method 'onViewClicked'");
        target.tvPodcastPlaySpeed = Utils.castView(view, R.id.tv_podcast_play_speed, "field 'tvPodcastPlaySpeed'", TextView.class);
        viewTvPodcastPlaySpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The timing text is bound and routed the same way as the speed text.
        view = Utils.findRequiredView(source, R.id.tv_podcast_play_timing, "field 'tvPodcastPlayTiming' and method 'onViewClicked'");
        target.tvPodcastPlayTiming = Utils.castView(view, R.id.tv_podcast_play_timing, "field 'tvPodcastPlayTiming'", TextView.class);
        viewTvPodcastPlayTiming = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The previous and next buttons follow the same find, cast, store and listen steps.
        view = Utils.findRequiredView(source, R.id.img_podcast_play_last, "field 'imgPodcastPlayLast' and method 'onViewClicked'");
        target.imgPodcastPlayLast = Utils.castView(view, R.id.img_podcast_play_last, "field 'imgPodcastPlayLast'", ImageView.class);
        viewImgPodcastPlayLast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_podcast_play_next, "field 'imgPodcastPlayNext' and method 'onViewClicked'");
        target.imgPodcastPlayNext = Utils.castView(view, R.id.img_podcast_play_next, "field 'imgPodcastPlayNext'", ImageView.class);
        viewImgPodcastPlayNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only image; bound without a listener.
        target.imgPodcastPlayImg = Utils.findRequiredViewAsType(source, R.id.img_podcast_play_img, "field 'imgPodcastPlayImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_podcast_play_more, "field 'imgPodcastPlayMore' and method 'onViewClicked'");
        target.imgPodcastPlayMore = Utils.castView(view, R.id.img_podcast_play_more, "field 'imgPodcastPlayMore'", ImageView.class);
        viewImgPodcastPlayMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The channel name, icon and count are display-only, so only the subscribe text below gets
        // a listener.
        target.imgPodcastPlayChannelName = Utils.findRequiredViewAsType(source, R.id.img_podcast_play_channel_name, "field 'imgPodcastPlayChannelName'", ImageView.class);
        target.tvPodcastPlayChannelName = Utils.findRequiredViewAsType(source, R.id.tv_podcast_play_channel_name, "field 'tvPodcastPlayChannelName'", TextView.class);
        target.tvPodcastPlayChannelNum = Utils.findRequiredViewAsType(source, R.id.tv_podcast_play_channel_num, "field 'tvPodcastPlayChannelNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_podcast_play_channel_subscribe, "field 'tvPodcastPlayChannelSubscribe' and method 'onViewClicked'");
        target.tvPodcastPlayChannelSubscribe = Utils.castView(view, R.id.tv_podcast_play_channel_subscribe, "field 'tvPodcastPlayChannelSubscribe'", TextView.class);
        viewTvPodcastPlayChannelSubscribe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound in the same way as the speed text above, as its own clickable id.
        view = Utils.findRequiredView(source, R.id.img_podcast_play_speed, "field 'imgPodcastPlaySpeed' and method 'onViewClicked'");
        target.imgPodcastPlaySpeed = Utils.castView(view, R.id.img_podcast_play_speed, "field 'imgPodcastPlaySpeed'", ImageView.class);
        viewImgPodcastPlaySpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_podcast_play_list, "field 'tvPodcastPlayList' and method 'onViewClicked'");
        target.tvPodcastPlayList = Utils.castView(view, R.id.tv_podcast_play_list, "field 'tvPodcastPlayList'", TextView.class);
        viewTvPodcastPlayList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only list; no click binding is set here.
        target.rcyPodcastPlayChannelLike = Utils.findRequiredViewAsType(source, R.id.rcy_podcast_play_channel_like, "field 'rcyPodcastPlayChannelLike'", RecyclerView.class);
        // The last clickable view; with it, eleven views route to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_podcast_play_channel_more, "field 'tvPodcastPlayChannelMore' and method 'onViewClicked'");
        target.tvPodcastPlayChannelMore = Utils.castView(view, R.id.tv_podcast_play_channel_more, "field 'tvPodcastPlayChannelMore'", TextView.class);
        viewTvPodcastPlayChannelMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field recyclerView binds to the id listview; the names differ, so renaming either
        // one needs this line changed too.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recyclerView'", RecyclerView.class);
        target.editPodcastPlayMessage = Utils.findRequiredViewAsType(source, R.id.edit_podcast_play_message, "field 'editPodcastPlayMessage'", EditText.class);
        // The field tv_message_num binds to the id tv_podcast_play_message_num.
        target.tv_message_num = Utils.findRequiredViewAsType(source, R.id.tv_podcast_play_message_num, "field 'tv_message_num'", TextView.class);
    }

    /**
     * CallSuper requires any subclass that overrides unbind to call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every bound field drops the activity's references to its views.
        target.root_view = null;
        target.imgPodcastPlayBack = null;
        target.imgPodcastPlayPlay = null;
        target.seekPodcastPlayTitleProgress = null;
        target.tvPodcastPlayTitle = null;
        target.tvPodcastPlayTimeLeft = null;
        target.tvPodcastPlayTimeEnd = null;
        target.tvPodcastPlaySpeed = null;
        target.tvPodcastPlayTiming = null;
        target.imgPodcastPlayLast = null;
        target.imgPodcastPlayNext = null;
        target.imgPodcastPlayImg = null;
        target.imgPodcastPlayMore = null;
        target.imgPodcastPlayChannelName = null;
        target.tvPodcastPlayChannelName = null;
        target.tvPodcastPlayChannelNum = null;
        target.tvPodcastPlayChannelSubscribe = null;
        target.imgPodcastPlaySpeed = null;
        target.tvPodcastPlayList = null;
        target.rcyPodcastPlayChannelLike = null;
        target.tvPodcastPlayChannelMore = null;
        target.recyclerView = null;
        target.editPodcastPlayMessage = null;
        target.tv_message_num = null;

        // Removing each listener drops the anonymous listeners, which hold a reference to target,
        // before the stored view is released.
        viewImgPodcastPlayBack.setOnClickListener(null);
        viewImgPodcastPlayBack = null;
        viewImgPodcastPlayPlay.setOnClickListener(null);
        viewImgPodcastPlayPlay = null;
        viewImgPodcastPlayLast.setOnClickListener(null);
        viewImgPodcastPlayLast = null;
        viewImgPodcastPlayNext.setOnClickListener(null);
        viewImgPodcastPlayNext = null;
        viewImgPodcastPlayMore.setOnClickListener(null);
        viewImgPodcastPlayMore = null;
        viewTvPodcastPlayChannelSubscribe.setOnClickListener(null);
        viewTvPodcastPlayChannelSubscribe = null;
        viewImgPodcastPlaySpeed.setOnClickListener(null);
        viewImgPodcastPlaySpeed = null;
        viewTvPodcastPlayList.setOnClickListener(null);
        viewTvPodcastPlayList = null;
        viewTvPodcastPlayChannelMore.setOnClickListener(null);
        viewTvPodcastPlayChannelMore = null;
        viewTvPodcastPlaySpeed.setOnClickListener(null);
        viewTvPodcastPlaySpeed = null;
        viewTvPodcastPlayTiming.setOnClickListener(null);
        viewTvPodcastPlayTiming = null;

        // Cleared last, so the guard at the top throws on any later unbind.
        this.target = null;
    }
}
