/*
 * Binds ChaProgramFragment's views: the constructor looks up five views by id in the inflated
 * layout, assigns them to the fragment's fields, and routes clicks on the two text views to
 * onViewClicked. findRequiredView throws when an id is missing, so the layout must contain all
 * five. The two clicked views are kept in fields so unbind can detach their listeners, and unbind
 * may run only once because it nulls target.
 */
package com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivovo.mammoth.R;

public class ChaProgramFragment_ViewBinding<T extends ChaProgramFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, and it serves as the marker that the bindings are
   * still live.
   */
  protected T target;

  private View viewPlayAll;

  private View viewNum;

  @UiThread
  public ChaProgramFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_cha_program_play_all, "field 'tvChaProgramPlayAll' and method 'onViewClicked'");
    target.tvChaProgramPlayAll = Utils.castView(view, R.id.tv_cha_program_play_all, "field 'tvChaProgramPlayAll'", TextView.class);
    viewPlayAll = view;
    // The debouncing listener swallows rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cha_program_num, "field 'tvChaProgramNum' and method 'onViewClicked'");
    target.tvChaProgramNum = Utils.castView(view, R.id.tv_cha_program_num, "field 'tvChaProgramNum'", TextView.class);
    viewNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are bound without click listeners.
    target.imgFlog = Utils.findRequiredViewAsType(source, R.id.img_cha_program_flog, "field 'imgFlog'", ImageView.class);
    target.rcyChaProgramList = Utils.findRequiredViewAsType(source, R.id.rcy_cha_program_list, "field 'rcyChaProgramList'", RecyclerView.class);
    target.rcyChaProgramChose = Utils.findRequiredViewAsType(source, R.id.rcy_cha_program_chose, "field 'rcyChaProgramChose'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvChaProgramPlayAll = null;
    target.tvChaProgramNum = null;
    target.imgFlog = null;
    target.rcyChaProgramList = null;
    target.rcyChaProgramChose = null;

    // Clearing the listeners stops the views from calling into the fragment after unbinding.
    viewPlayAll.setOnClickListener(null);
    viewPlayAll = null;
    viewNum.setOnClickListener(null);
    viewNum = null;

    this.target = null;
  }
}
