/*
 * Wires the nine views of one program-list row into the fields of a
 * PodcastChaProgramListAdapter.MyViewHolder and later releases them. The constructor looks up each
 * view by resource id inside the row view and stores it on the holder. unbind reverses this by
 * nulling the same nine fields and then dropping the holder reference, so it can succeed only once
 * per binding.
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

public class PodcastChaProgramListAdapter$MyViewHolder_ViewBinding<T extends PodcastChaProgramListAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws, with a message naming the field, if the id is absent from source or the
   * view there is not of the requested class. A layout edit that removes or retypes one of these
   * ids therefore breaks row creation instead of leaving a null field.
   */
  @UiThread
  public PodcastChaProgramListAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvItemChaProgramListIndex = Utils.findRequiredViewAsType(source, R.id.tv_item_cha_program_list_index, "field 'tvItemChaProgramListIndex'", TextView.class);
    target.imgItemChaProgramListLiving = Utils.findRequiredViewAsType(source, R.id.img_item_cha_program_list_living, "field 'imgItemChaProgramListLiving'", ImageView.class);
    target.tvItemChaProgramListName = Utils.findRequiredViewAsType(source, R.id.tv_item_cha_program_list_name, "field 'tvItemChaProgramListName'", TextView.class);
    target.tvItemChaProgramListCrateTime = Utils.findRequiredViewAsType(source, R.id.tv_item_cha_program_list_crateTime, "field 'tvItemChaProgramListCrateTime'", TextView.class);
    target.tvItemChaProgramListView = Utils.findRequiredViewAsType(source, R.id.tv_item_cha_program_list_view, "field 'tvItemChaProgramListView'", TextView.class);
    target.tvItemChaProgramListComment = Utils.findRequiredViewAsType(source, R.id.tv_item_cha_program_list_comment, "field 'tvItemChaProgramListComment'", TextView.class);
    target.tvItemChaProgramListLongTime = Utils.findRequiredViewAsType(source, R.id.tv_item_cha_program_list_longTime, "field 'tvItemChaProgramListLongTime'", TextView.class);
    target.tvItemChaProgramListProgress = Utils.findRequiredViewAsType(source, R.id.tv_item_cha_program_list_progress, "field 'tvItemChaProgramListProgress'", TextView.class);
    target.imgItemChaProgramListDownload = Utils.findRequiredViewAsType(source, R.id.img_item_cha_program_list_download, "field 'imgItemChaProgramListDownload'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvItemChaProgramListIndex = null;
    target.imgItemChaProgramListLiving = null;
    target.tvItemChaProgramListName = null;
    target.tvItemChaProgramListCrateTime = null;
    target.tvItemChaProgramListView = null;
    target.tvItemChaProgramListComment = null;
    target.tvItemChaProgramListLongTime = null;
    target.tvItemChaProgramListProgress = null;
    target.imgItemChaProgramListDownload = null;

    // Cleared last, so the check above catches any further call.
    this.target = null;
  }
}
