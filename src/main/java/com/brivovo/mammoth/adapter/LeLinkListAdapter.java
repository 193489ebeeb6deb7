/*
 * Shows discovered Lelink services by name, one item_lelink row each. BaseQuickAdapter handles
 * view creation and recycling over the list given to the constructor.
 */
package com.brivovo.mammoth.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.brivovo.mammoth.R;

import java.util.List;

public class LeLinkListAdapter extends BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder> {

    public LeLinkListAdapter(List<LelinkServiceInfo> data) {
        super(R.layout.item_lelink, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LelinkServiceInfo item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
