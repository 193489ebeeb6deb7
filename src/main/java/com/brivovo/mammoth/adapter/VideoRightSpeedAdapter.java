/*
 * Lists SpeedItemBean options in a BaseQuickAdapter using R.layout.right_dialog_item, colouring
 * each item's text by its select flag. setSelect marks one position as selected, clears the flag
 * on all other items, and then refreshes the whole list so convert recolours every row.
 */
package com.brivovo.mammoth.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.SpeedItemBean;

import java.util.List;

public class VideoRightSpeedAdapter extends BaseQuickAdapter<SpeedItemBean, BaseViewHolder> {
    public VideoRightSpeedAdapter(List<SpeedItemBean> list) {
        super(R.layout.right_dialog_item, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpeedItemBean speedItemBean) {
        baseViewHolder.setText(R.id.tv_item_speed, speedItemBean.getContent());
        // Both branches set a colour, so a recycled row never keeps the selected colour from
        // another item.
        if (speedItemBean.isSelect()) {
            baseViewHolder.setTextColor(R.id.tv_item_speed, Color.parseColor("#0991ED"));
        } else {
            baseViewHolder.setTextColor(R.id.tv_item_speed, Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * A position outside 0 to size minus 1 clears every flag and leaves nothing selected.
     */
    public void setSelect(int position) {
        for (int i = 0; i < mData.size(); i++) {
            if (i == position) {
                mData.get(i).setSelect(true);
            } else {
                mData.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }
}
