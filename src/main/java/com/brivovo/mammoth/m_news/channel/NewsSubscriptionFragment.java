/*
 * The channel list arrives through the fragment arguments, so it survives fragment recreation, and
 * onCreate replaces the default empty list with it. Each onResume reloads the subscribed channels
 * from the database and marks matching items as selected, so changes made on other pages show on
 * return. A tap on a row's subscription icon goes through toggle. toggle writes the new state to
 * the channel table and rolls the in-memory flag back if the write fails.
 */
package com.brivovo.mammoth.m_news.channel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.model.mybeans.NewsChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅页的一页：一个顶级栏目下的子栏目，每行一个订阅开关，订阅状态存在本地频道表里。
 */
public class NewsSubscriptionFragment extends Fragment {

    private ArrayList<NewsChannel> channels = new ArrayList<>();
    private ChannelAdapter adapter;

    public static NewsSubscriptionFragment newInstance(ArrayList<NewsChannel> children) {
        NewsSubscriptionFragment fragment = new NewsSubscriptionFragment();
        Bundle bundle = new Bundle();
        // A null list is stored as an empty one, so onCreate always finds a list and the adapter
        // never counts a null.
        bundle.putParcelableArrayList("EXTRA", children == null ? new ArrayList<NewsChannel>() : children);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArrayList<NewsChannel> list = getArguments().getParcelableArrayList("EXTRA");
            if (list != null) {
                channels = list;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newssubscription, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        adapter = new ChannelAdapter();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 已订阅的栏目从数据库读出，标记到本页的栏目上
        List<NewsChannel> subscribed = DbManager.getInstance(getActivity()).getChannelDao().getUserChannel();
        for (NewsChannel channel : channels) {
            // Matching uses List.contains, so it depends on NewsChannel's equals; a null result
            // from the database clears every item.
            channel.setSelected(subscribed != null && subscribed.contains(channel));
        }
        // adapter is created in onCreateView, which runs before onResume, so it is already set
        // here.
        adapter.notifyDataSetChanged();
    }

    private void toggle(NewsChannel channel, ImageView subscription) {
        channel.setSelected(!channel.isSelected());
        // The flag is flipped first so that the channel passed to insertOrUpdate carries the new
        // state.
        if (DbManager.getInstance(getActivity()).getChannelDao().insertOrUpdate(channel)) {
            subscription.setBackgroundResource(channel.isSelected() ? R.drawable.subscribed : R.drawable.subscribe);
            Toast.makeText(getActivity(), channel.isSelected() ? "订阅成功" : "已取消订阅", Toast.LENGTH_SHORT).show();
        } else {
            // Flipping back restores the state the row showed before the tap, so the list and the
            // table still agree.
            channel.setSelected(!channel.isSelected());
            Toast.makeText(getActivity(), "订阅失败", Toast.LENGTH_SHORT).show();
        }
    }

    class ChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public NewsChannel getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_newssubscription_listviewitem, parent, false);
            }
            final NewsChannel channel = getItem(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.imageview);
            // Rows are recycled, so visibility is set in both branches; otherwise a row reused
            // from a channel without an icon would stay hidden.
            if (TextUtils.isEmpty(channel.getIconUrl())) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                Glide.with(icon).load(channel.getIconUrl()).into(icon);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(channel.getChannelName());
            final ImageView subscription = (ImageView) convertView.findViewById(R.id.imageview_subscription);
            subscription.setBackgroundResource(channel.isSelected() ? R.drawable.subscribed : R.drawable.subscribe);
            // The listener is replaced on every bind, so a recycled row toggles the channel it now
            // shows rather than the one it showed before.
            subscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(channel, subscription);
                }
            });
            return convertView;
        }
    }
}
