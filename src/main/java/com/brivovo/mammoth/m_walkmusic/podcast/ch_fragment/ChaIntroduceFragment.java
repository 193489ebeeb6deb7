/*
 * Shows the host channel's description on the introduction tab, reading it from the activity's
 * channelsBean. The host calls showIntroduce again after reloading the channel, and an empty
 * description shows a placeholder.
 */
package com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.mammoth.R;

/**
 * Introduction tab of the podcast channel page: the channel's description text.
 */
public class ChaIntroduceFragment extends ChaFragment {

    TextView tvChaIntroduce;
    RelativeLayout relRoot;

    @Override
    public int getLayout() {
        return R.layout.fragment_cha_introduce;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initViewAfter() {
        showIntroduce();
    }

    /** Shows the host's channel description; called again when the channel is reloaded. */
    public void showIntroduce() {
        // The view, the host or the channel may not be ready yet, so the call returns and leaves
        // the text to a later call.
        if (tvChaIntroduce == null || activity == null || activity.channelsBean == null) return;
        String text = activity.channelsBean.getDescriptionRemark();
        tvChaIntroduce.setText(TextUtils.isEmpty(text) ? "暂无简介" : text);
    }
}
