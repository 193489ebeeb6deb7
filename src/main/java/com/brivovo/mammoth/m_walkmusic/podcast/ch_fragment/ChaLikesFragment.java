/*
 * Shows a swipe-refreshable list of channels fetched from a random-channels endpoint keyed by the
 * host activity's current channel id, and lets the user open a channel or toggle following it.
 * initView builds the list and wires the click and refresh listeners, initViewAfter does the first
 * fetch, and each pull-to-refresh repeats it through getRandomList, which replaces the adapter
 * data wholesale. Follow toggling reads and mutates the ChannelsBean held in the adapter's own
 * data list, then redraws only that row, so the list is the only follow state kept here.
 */
package com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.PodcastChaLikesAdapter;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.ChannelsBean;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChaLikesFragment extends ChaFragment {


    /**
     * Created in initView, so every other method here relies on initView having run first.
     */
    private PodcastChaLikesAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void initView() {
        RecyclerView rv = view.findViewById(R.id.rcy_cha_likes);
        // Kept as a field so the network callbacks can stop the refresh spinner.
        swipeRefreshLayout = view.findViewById(R.id.swp_cha_likes);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PodcastChaLikesAdapter(R.layout.item_podcast_cha_like, new ArrayList<>());
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PodCastListActivity.class);
                // Passes the clicked row's whole ChannelsBean rather than just its id, and the
                // cast relies on the bean being Serializable at runtime.
                intent.putExtra("PODCASTLISTACTIVITYCHANNELSBEAN", (Serializable) ChaLikesFragment.this.adapter.getData().get(position));
                ChaLikesFragment.this.startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Logged-out users are sent to login, and no follow request is made.
                if (AppHelper.isLogined())
                    subscribeChannel(position);
                else AppHelper.jumpLogin(getActivity());
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list; both callbacks of getRandomList clear the spinner
                // again.
                ChaLikesFragment.this.getRandomList();
            }
        });

    }

    /**
     * The follow flag picks the direction: 1 means followed, so it unsubscribes with the stored
     * user id, and any other value subscribes through a separate API. The position is captured so
     * the callback can redraw that row.
     */
    private void subscribeChannel(final int position) {
        final ChannelsBean channelsBean = adapter.getData().get(position);
        // A null entry in the adapter data shows a toast and sends no request.
        if (channelsBean == null) {
            showToast("未获取到栏目信息");
            return;
        }
        if (channelsBean.getFollowFlag() == 1) {
            mBaseNetworkService.disSubscribeChannel(SharePreferenceU.getUserId(), channelsBean.getChannelId()).enqueue(new MyBaseCallback<BaseEntity<Object>>(getActivity()) {
                @Override
                public void onSuccess(BaseEntity<Object> newChannelBeanBaseEntity) {
                    super.onSuccess(newChannelBeanBaseEntity);
                    // The local flag changes only after the server reports success, so a failed
                    // unsubscribe leaves the row showing as followed.
                    channelsBean.setFollowFlag(0);
                    adapter.notifyItemChanged(position);
                }

                @Override
                public void onFail(String msg) {
                    // Only delegates to the base callback, and the follow flag is left untouched.
                    super.onFail(msg);
                }
            });
        } else {
            // This branch sets the flag only when the HTTP response reports success.
            RetrofitFactory.createGWApi(true).subscribeChannel("1", channelsBean.getChannelId()).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // A non-2xx status counts as a failure even though the call completed: toast,
                    // and no state change.
                    if (!response.isSuccessful()) {
                        showToast("订阅失败");
                        return;
                    }
                    channelsBean.setFollowFlag(1);
                    adapter.notifyItemChanged(position);
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A transport error gets the same toast as a rejected request.
                    showToast("订阅失败");
                }
            });
        }
    }

    @Override
    public void initViewAfter() {
        getRandomList();
    }

    private void getRandomList() {
        // Requires activity.channelsBean to be set, because its channel id selects the random
        // channels.
        mBaseNetworkService.getRandomlChannels("moment", activity.channelsBean.getChannelId()).enqueue(new MyBaseCallback<BaseEntity<List<ChannelsBean>>>(activity) {
            @Override
            public void onSuccess(BaseEntity<List<ChannelsBean>> result) {
                // The spinner is stopped before the detach check, so it is reset even when the
                // fragment has already left its activity.
                swipeRefreshLayout.setRefreshing(false);
                super.onSuccess(result);
                if (getActivity() == null) return;
                // Replaces the list rather than appending, so each refresh shows only the latest
                // batch.
                adapter.setNewData(result.getResult());
            }

            @Override
            public void onFail(String msg) {
                swipeRefreshLayout.setRefreshing(false);
                super.onFail(msg);
            }
        });
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_cha_likes;
    }
}
