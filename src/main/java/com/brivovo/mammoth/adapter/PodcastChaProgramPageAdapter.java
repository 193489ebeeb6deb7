/*
 * A single-choice grid: each cell shows its bean's range label and selected state. A tap clears
 * flog on every bean, sets it on the tapped one, redraws all cells and then calls the listener, so
 * exactly one range is selected after any tap.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.ChaProgramPageBean;

import java.util.List;

/**
 * Grid of page ranges ("1-20", "21-40", ...) of a podcast channel. The range whose bean has
 * flog set is shown selected; a tap selects that range and hands its bean to the listener.
 */
public class PodcastChaProgramPageAdapter extends BaseQuickAdapter<ChaProgramPageBean, BaseViewHolder> {

    public interface onMyItemClickListener {
        void onItemClick(ChaProgramPageBean bean);
    }

    /**
     * Null until set; the tap still moves the selection even without a listener.
     */
    private onMyItemClickListener listener;

    public PodcastChaProgramPageAdapter(List<ChaProgramPageBean> data) {
        super(R.layout.item_cha_program_page, data);
    }

    public void setOnMyItemClickListener(onMyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChaProgramPageBean item) {
        TextView text = helper.getView(R.id.tv_item_cha_program_page);
        text.setText(item.getShowNum());
        text.setSelected(item.isFlog());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ChaProgramPageBean bean : mData) {
                    // The comparison is by reference, so two equal-looking beans are still told
                    // apart; notifyDataSetChanged redraws every cell so the old selection turns
                    // off.
                    bean.setFlog(bean == item);
                }
                notifyDataSetChanged();
                // The listener runs after the flags are updated, so it sees the new selection.
                if (listener != null) listener.onItemClick(item);
            }
        });
    }
}
